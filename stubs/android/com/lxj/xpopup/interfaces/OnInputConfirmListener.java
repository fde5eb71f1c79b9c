/* Stand-in for XPopup's OnInputConfirmListener (library not served here): reports the text of an input popup. */
package com.lxj.xpopup.interfaces;

public interface OnInputConfirmListener {
    void onConfirm(String text);
}
