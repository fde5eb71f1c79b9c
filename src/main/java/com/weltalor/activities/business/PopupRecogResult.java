/*
 * Full-screen popup that shows a recognition result as editable text alongside its bitmap. The
 * layout is inflated and the views are found once, in the constructor. Each call to showAtLocation
 * reloads the text and image from CGlobal's current result and engine, so the popup reflects the
 * latest recognition. onClick handles only the cancel id, which dismisses the popup.
 */
package com.weltalor.activities.business;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.weltalor.activities.R;
import com.miviNex.general.CGlobal;

public class PopupRecogResult  implements  View.OnClickListener{

    public Context con;
    public Button m_btnOk;
    public Button m_btnCacel;

    public EditText m_txtRecogData;
    public ImageView m_RecogImageView;

    public PopupWindow mPopupWindow;
    public View parent;

    public PopupRecogResult(Context con) {
        this.con=con;
        parent = LayoutInflater.from(con).inflate(R.layout.popup_recogresult,null,true);

        m_btnOk = (Button) parent.findViewById(R.id.btnSignUp);
        m_btnCacel = (Button) parent.findViewById(R.id.btnCancel);
        m_txtRecogData = (EditText)parent.findViewById(R.id.txtItemRecogData);
        m_RecogImageView=(ImageView)parent.findViewById(R.id.imageCar);

        // The popup fills the window and is created focusable, so the EditText inside it can take
        // input.
        mPopupWindow = new PopupWindow(parent, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Taps outside do not dismiss the popup; it closes through hide or the cancel button.
        mPopupWindow.setOutsideTouchable(false);

        m_btnOk.setOnClickListener(this);
        m_btnCacel.setOnClickListener(this);
    }

    public void showAtLocation(View v, int x, int y) {
        mPopupWindow.showAtLocation(v, Gravity.CENTER, x, y);
        // The contents are set after the popup is shown, from whatever CGlobal holds at that
        // moment.
        m_txtRecogData.setText(CGlobal.g_RecogResult.m_szRecogInfoAll);
        m_RecogImageView.setImageBitmap(CGlobal.myEngine.getRecgBitmap());
    }

    public void hide() {
        mPopupWindow.dismiss();
    }


    public boolean isVisible() {
        return mPopupWindow.isShowing();
    }


    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.btnCancel)hide();
    }

}
