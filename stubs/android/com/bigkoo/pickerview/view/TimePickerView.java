/* Stand-in for Android-PickerView's TimePickerView (library not served here): a plain Dialog with one NumberPicker per
   column the type flags turn on (year, month, day, hour, minute, second), starting at now; "确定" hands the chosen Date
   (kept inside the range date, hidden time columns set to 0) to the OnTimeSelectListener. */
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {

    // 各列对应的 Calendar 字段
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final AlertDialog dialog;
    private final NumberPicker[] pickers = new NumberPicker[FIELDS.length];
    private final Calendar initial = Calendar.getInstance();

    /**
     * Built directly from these arguments, whereas the library builds this view through
     * TimePickerBuilder.
     */
    public TimePickerView(Context context, final OnTimeSelectListener listener, boolean[] type,
                          boolean outSideCancelable, final Calendar startDate, final Calendar endDate) {
        clamp(initial, startDate, endDate);
        for (int i = 3; i < FIELDS.length; i++) {
            if (!type[i]) initial.set(FIELDS[i], 0);
        }

        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < FIELDS.length; i++) {
            if (!type[i]) continue;
            NumberPicker picker = new NumberPicker(context);
            if (i == 0) {
                picker.setMinValue(startDate != null ? startDate.get(Calendar.YEAR) : 1900);
                picker.setMaxValue(endDate != null ? endDate.get(Calendar.YEAR) : 2100);
            } else {
                picker.setMinValue(initial.getActualMinimum(FIELDS[i]) + offset(i));
                picker.setMaxValue(initial.getActualMaximum(FIELDS[i]) + offset(i));
            }
            picker.setValue(initial.get(FIELDS[i]) + offset(i));
            if (i < 2) {
                // 换了年或月，日列的上限跟着当月天数变
                picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                        if (pickers[2] != null) pickers[2].setMaxValue(read().getActualMaximum(Calendar.DAY_OF_MONTH));
                    }
                });
            }
            pickers[i] = picker;
            row.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }

        dialog = new AlertDialog.Builder(context)
                .setView(row)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        Calendar selected = read();
                        // The columns still offer every month, day and time of each year in range,
                        // so a pick outside startDate..endDate is only pulled back to the nearer
                        // end here, on 确定. The library's wheels instead narrow those columns at
                        // the range ends.
                        clamp(selected, startDate, endDate);
                        listener.onTimeSelect(selected.getTime(), null);
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(outSideCancelable);
    }

    public void show() {
        dialog.show();
    }

    // 月份在 Calendar 里从 0 开始，显示从 1 开始
    private static int offset(int column) {
        return FIELDS[column] == Calendar.MONTH ? 1 : 0;
    }

    // 显示的列取选中值，其余取初值；日放在年月之后，超出当月天数就取月末
    private Calendar read() {
        Calendar calendar = (Calendar) initial.clone();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < FIELDS.length; i++) {
            int value = (pickers[i] != null ? pickers[i].getValue() - offset(i) : initial.get(FIELDS[i]));
            if (i == 2) value = Math.min(value, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            calendar.set(FIELDS[i], value);
        }
        return calendar;
    }

    private static void clamp(Calendar calendar, Calendar startDate, Calendar endDate) {
        if (startDate != null && calendar.before(startDate)) calendar.setTimeInMillis(startDate.getTimeInMillis());
        if (endDate != null && calendar.after(endDate)) calendar.setTimeInMillis(endDate.getTimeInMillis());
    }
}
