/* Stand-in for the CustomPopWindow library (not served here): the builder chain makes a real
   android.widget.PopupWindow holding the given view. */
package com.example.zhouwei.library;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class CustomPopWindow {
    private final PopupWindow mPopupWindow;

    private CustomPopWindow(View contentView, int width, int height) {
        // 可获焦点、点外部即关闭
        mPopupWindow = new PopupWindow(contentView, width, height, true);
        mPopupWindow.setOutsideTouchable(true);
    }

    /** 显示在 anchor 下方，偏移 xOff/yOff 像素 */
    public CustomPopWindow showAsDropDown(View anchor, int xOff, int yOff) {
        mPopupWindow.showAsDropDown(anchor, xOff, yOff);
        return this;
    }

    public void dissmiss() {
        mPopupWindow.dismiss();
    }

    public static class PopupWindowBuilder {
        private View mContentView;
        private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

        /**
         * The context is ignored, so only setView works here; the library's builder keeps it to
         * inflate a layout passed by id.
         */
        public PopupWindowBuilder(Context context) {
        }

        public PopupWindowBuilder setView(View view) {
            mContentView = view;
            return this;
        }

        /** 宽高，单位像素 */
        public PopupWindowBuilder size(int width, int height) {
            mWidth = width;
            mHeight = height;
            return this;
        }

        public CustomPopWindow create() {
            return new CustomPopWindow(mContentView, mWidth, mHeight);
        }
    }
}
