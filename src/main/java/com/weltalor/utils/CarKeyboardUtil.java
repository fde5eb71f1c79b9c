/*
 * Adds a custom plate-entry keyboard view at the bottom of the activity's content and types into
 * one EditText through its key listener. Two layouts swap automatically: provinces while the field
 * is empty, and letters and numbers once it holds text. The mode-change key toggles between them
 * by hand. hideSoftInputMethod and hideSystemKeyBroad keep the system keyboard away, while
 * showKeyboard and hideKeyboard toggle this view, which starts hidden.
 */
package com.weltalor.utils;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.weltalor.activities.R;

/**
 * 车牌键盘：贴在页面底部的自定义键盘，代替系统输入法往输入框里填车牌。
 * 第一位用省份简称键盘，之后用字母数字键盘（含 港 澳 学 等尾字）。
 */
public class CarKeyboardUtil {
    private final Activity mActivity;
    private final EditText mEditText;
    private final KeyboardView mKeyboardView;
    /**
     * 省份简称键盘
     */
    private final Keyboard mProvinceKeyboard;
    /**
     * 字母数字键盘
     */
    private final Keyboard mLetterKeyboard;

    /**
     * Delete, mode change and done have fixed meanings; any other key code is inserted as the
     * character with that code.
     */
    private final KeyboardView.OnKeyboardActionListener mListener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            Editable editable = mEditText.getText();
            // Selection positions are -1 when the field has no selection, so they are clamped to
            // 0; start can exceed end after a backward selection, hence the min and max below.
            int start = Math.max(mEditText.getSelectionStart(), 0);
            int end = Math.max(mEditText.getSelectionEnd(), 0);
            if (primaryCode == Keyboard.KEYCODE_DELETE) {
                // A selection is deleted whole; otherwise the character before the cursor goes,
                // e.g. with the cursor at 3 in ABCD, C is removed.
                if (start != end) {
                    editable.delete(Math.min(start, end), Math.max(start, end));
                } else if (start > 0) {
                    editable.delete(start - 1, start);
                }
                // 删空了回到省份键盘
                if (editable.length() == 0) {
                    changeKeyboardTwo(false);
                }
            } else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE) {
                // Province switches to letter-number, and letter-number switches back to province.
                changeKeyboardTwo(mKeyboardView.getKeyboard() == mProvinceKeyboard);
            } else if (primaryCode == Keyboard.KEYCODE_DONE) {
                hideKeyboard();
            } else {
                // Replaces the selection, or inserts at the cursor when start equals end; the code
                // becomes one char, e.g. 65 types A.
                editable.replace(Math.min(start, end), Math.max(start, end), String.valueOf((char) primaryCode));
                // 填完第一位后换到字母数字键盘
                if (editable.length() == 1) {
                    // Only the step from empty to one character switches; with longer text the
                    // current layout stays, even a province layout chosen by hand.
                    changeKeyboardTwo(true);
                }
            }
        }

        @Override
        public void onPress(int primaryCode) {
        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onText(CharSequence text) {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void swipeUp() {
        }
    };

    public CarKeyboardUtil(Activity activity, EditText editText) {
        mActivity = activity;
        mEditText = editText;
        mProvinceKeyboard = new Keyboard(activity, R.xml.keyboard_province);
        mLetterKeyboard = new Keyboard(activity, R.xml.keyboard_letter_number);
        // 键盘挂在页面内容的最上层、底部
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // content is passed only to build layout params; attachToRoot is false because addView
        // below attaches the view with its own params.
        mKeyboardView = (KeyboardView) LayoutInflater.from(activity).inflate(R.layout.layout_car_keyboard, content, false);
        // The content frame is a FrameLayout, so BOTTOM gravity pins the keyboard to the bottom on
        // top of the page.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        content.addView(mKeyboardView, params);
        // Turns off the key preview popups.
        mKeyboardView.setPreviewEnabled(false);
        mKeyboardView.setOnKeyboardActionListener(mListener);
        // An empty field starts on provinces; showKeyboard picks again each time it shows.
        mKeyboardView.setKeyboard(editText.length() == 0 ? mProvinceKeyboard : mLetterKeyboard);
        mKeyboardView.setVisibility(View.GONE);
    }

    /**
     * true 换成字母数字键盘，false 换成省份键盘
     */
    public void changeKeyboardTwo(boolean isLetter) {
        // Skips setKeyboard when the target is already showing, so the view is not reset without
        // need.
        Keyboard target = isLetter ? mLetterKeyboard : mProvinceKeyboard;
        if (mKeyboardView.getKeyboard() != target) {
            mKeyboardView.setKeyboard(target);
        }
    }

    /**
     * 收起已弹出的系统输入法
     */
    public void hideSystemKeyBroad() {
        // Closes the system keyboard through the field's window token; a null service is skipped.
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
    }

    /**
     * 输入框获得焦点时不再弹系统输入法（光标照常显示）
     */
    public void hideSoftInputMethod() {
        // Affects later focus only; a system keyboard already open is closed by
        // hideSystemKeyBroad.
        mEditText.setShowSoftInputOnFocus(false);
    }

    public boolean isShow() {
        return mKeyboardView.getVisibility() == View.VISIBLE;
    }

    public void showKeyboard() {
        // Picks the layout again from the current text, in case the field was filled or cleared
        // elsewhere.
        changeKeyboardTwo(mEditText.length() > 0);
        mKeyboardView.setVisibility(View.VISIBLE);
    }

    public void hideKeyboard() {
        // GONE rather than INVISIBLE, so the hidden keyboard takes no space.
        mKeyboardView.setVisibility(View.GONE);
    }
}
