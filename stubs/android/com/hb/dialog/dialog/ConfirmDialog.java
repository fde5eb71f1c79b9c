/* Stand-in for the hb dialog library's ConfirmDialog (not served here): a plain Dialog with a logo,
   a message and 取消/确定 buttons that call the listener. */
package com.hb.dialog.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ConfirmDialog extends Dialog {
    private final ImageView mLogoImg;
    private final TextView mMsgTv;
    private OnBtnClickListener mListener;

    public interface OnBtnClickListener {
        void ok();

        void cancel();
    }

    public ConfirmDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);

        mLogoImg = new ImageView(context);
        mLogoImg.setVisibility(View.GONE);
        root.addView(mLogoImg);
        mMsgTv = new TextView(context);
        mMsgTv.setGravity(Gravity.CENTER);
        mMsgTv.setPadding(0, pad, 0, pad);
        root.addView(mMsgTv);

        LinearLayout btns = new LinearLayout(context);
        Button cancelBtn = new Button(context);
        cancelBtn.setText("取消");
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.cancel();
            }
        });
        Button okBtn = new Button(context);
        okBtn.setText("确定");
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.ok();
            }
        });
        btns.addView(cancelBtn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        btns.addView(okBtn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(btns, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    public ConfirmDialog setLogoImg(int resId) {
        mLogoImg.setImageResource(resId);
        mLogoImg.setVisibility(View.VISIBLE);
        return this;
    }

    public ConfirmDialog setMsg(String msg) {
        mMsgTv.setText(msg);
        return this;
    }

    public void setClickListener(OnBtnClickListener listener) {
        mListener = listener;
    }
}
