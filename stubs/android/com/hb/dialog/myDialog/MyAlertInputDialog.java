/* Stand-in for the hb dialog library's MyAlertInputDialog (not served here): a plain Dialog with a
   title, one input box and 取消/确认 buttons; getResult() reads the input. */
package com.hb.dialog.myDialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MyAlertInputDialog {
    private final Context mContext;
    private Dialog mDialog;
    private TextView mTitleTv;
    private EditText mEditText;
    private Button mPositiveBtn, mNegativeBtn;

    public MyAlertInputDialog(Context context) {
        mContext = context;
    }

    /** 建立对话框的视图 */
    public MyAlertInputDialog builder() {
        int pad = (int) (16 * mContext.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        mTitleTv = new TextView(mContext);
        root.addView(mTitleTv);
        mEditText = new EditText(mContext);
        root.addView(mEditText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout btns = new LinearLayout(mContext);
        mNegativeBtn = new Button(mContext);
        mNegativeBtn.setText("取消");
        mPositiveBtn = new Button(mContext);
        mPositiveBtn.setText("确认");
        btns.addView(mNegativeBtn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        btns.addView(mPositiveBtn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(btns, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        return this;
    }

    public MyAlertInputDialog setTitle(String title) {
        mTitleTv.setText(title);
        return this;
    }

    public MyAlertInputDialog setEditText(String text) {
        mEditText.setText(text);
        return this;
    }

    public Button getPositiveButton() {
        return mPositiveBtn;
    }

    public MyAlertInputDialog setPositiveButton(String text, View.OnClickListener listener) {
        mPositiveBtn.setText(text);
        mPositiveBtn.setOnClickListener(listener);
        return this;
    }

    public MyAlertInputDialog setNegativeButton(String text, View.OnClickListener listener) {
        mNegativeBtn.setText(text);
        mNegativeBtn.setOnClickListener(listener);
        return this;
    }

    public String getResult() {
        return mEditText.getText().toString();
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
