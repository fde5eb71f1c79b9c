/*
 * Wraps a title-less Dialog around the caller's view. The percent setters only record values;
 * showDiyDialog shows the dialog and then sizes its window from them.
 */
package com.weltalor.utils;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 自定义内容的弹框：内容是调用者传入的 View，宽高按屏幕的百分比设置（不设则随内容）。
 */
public class DiyDialog {
    private final Context context;
    private final Dialog dialog;
    private int widthPercent;
    private int heightPercent;

    public DiyDialog(Context context, View contentView) {
        this.context = context;
        dialog = new Dialog(context);
        // Has to come before setContentView, since requesting a window feature after content is
        // added throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
    }

    /*宽度，屏幕宽度的百分比*/
    public void setDiyDialogWidth(int percent) {
        widthPercent = percent;
    }

    /*高度，屏幕高度的百分比*/
    public void setDiyDialogHeight(int percent) {
        heightPercent = percent;
    }

    public void showDiyDialog() {
        // The window size is applied after show, so it overrides the size the dialog takes when
        // first shown.
        dialog.show();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // A percent of 0 or less means wrap content; e.g. 80 on a 1080 px wide screen gives 864
        // px, with integer division rounding down.
        int width = widthPercent > 0 ? dm.widthPixels * widthPercent / 100 : ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = heightPercent > 0 ? dm.heightPixels * heightPercent / 100 : ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setLayout(width, height);
    }

    public void closeDiyDialog() {
        // Dismissing keeps the Dialog object, so showDiyDialog can show it again.
        dialog.dismiss();
    }
}
