/* Stand-in for XPopup's BottomPopupView (library not served here): show() inflates the subclass's layout into this view
   (once, then onCreate()), and puts it in a plain Dialog at the bottom of the screen, no taller than getMaxHeight().
   Back or a tap outside goes through dismiss(); the builder's XPopupCallback hears onShow/onDismiss. */
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.lxj.xpopup.XPopup;

public abstract class BottomPopupView extends FrameLayout {

    // 由 XPopup.Builder.asCustom 填入
    public XPopup.Builder builder;
    private Dialog dialog;

    public BottomPopupView(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
    }

    protected abstract int getImplLayoutId();

    protected void onCreate() {
    }

    // 0 表示不限高度
    protected int getMaxHeight() {
        return 0;
    }

    /**
     * Unlike XPopup, whose bottom popup slides up into view and by default can be dragged down to
     * close, this stub appears with no animation and does not respond to drag gestures.
     */
    public BottomPopupView show() {
        if (dialog == null) {
            LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
            onCreate();
            dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(this);
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface d) {
                    if (builder != null && builder.callback != null) builder.callback.onShow();
                }
            });
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    dismiss();
                }
            });
            // Dialog 的关闭回调是投递到主线程的，子类 dismiss() 里 super.dismiss() 之后的代码先于它执行
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    if (builder != null && builder.callback != null) builder.callback.onDismiss();
                }
            });
        }
        dialog.show();
        return this;
    }

    /**
     * This stub closes at once, whereas XPopup first plays a slide-down exit animation.
     */
    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int max = getMaxHeight();
        if (max > 0 && (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                || MeasureSpec.getSize(heightMeasureSpec) > max)) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
