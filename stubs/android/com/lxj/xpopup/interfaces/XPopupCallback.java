/* Stand-in for XPopup's XPopupCallback (library not served here): told when a custom popup shows and closes. */
package com.lxj.xpopup.interfaces;

public interface XPopupCallback {
    void onShow();

    void onDismiss();
}
