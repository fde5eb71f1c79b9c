/* Stand-in for the XPopup library (not served here): its Builder makes plain Android dialogs - a list that reports the
   picked row, an input box that reports the text, or a custom BottomPopupView shown at the bottom of the screen. */
package com.lxj.xpopup;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.interfaces.XPopupCallback;

public class XPopup {

    public static class Builder {

        private final Context context;
        // 自定义弹窗在显示/关闭时才读取，所以 show() 之后再设置也有效
        public XPopupCallback callback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPopupCallback(XPopupCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * This is a plain centred AlertDialog list, not the sheet rising from the bottom that the
         * library shows.
         */
        public AlertDialog asBottomList(String title, final String[] data, final OnSelectListener listener) {
            return new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setItems(data, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.onSelect(which, data[which]);
                        }
                    })
                    .create();
        }

        public AlertDialog asInputConfirm(String title, String content, final OnInputConfirmListener listener) {
            final EditText input = new EditText(context);
            return new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(content)
                    .setView(input)
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.onConfirm(input.getText().toString());
                        }
                    })
                    .create();
        }

        public BottomPopupView asCustom(BottomPopupView popupView) {
            popupView.builder = this;
            return popupView;
        }
    }
}
