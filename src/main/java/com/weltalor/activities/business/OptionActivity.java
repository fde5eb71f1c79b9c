/*
 * Edits the run mode and an optional fixed zoom index: onCreate fills the widgets from CGlobal,
 * and only the OK button writes them back and finishes with RESULT_OK. The check box enables the
 * seek bar and decides whether -1 (no fixed zoom) or the bar's value is stored.
 */
package com.weltalor.activities.business;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.miviNex.general.CGlobal;
import com.miviNex.general.Defines;
import com.weltalor.activities.R;
import com.weltalor.base.BaseActivity;

/**
 * 扫描设置：运行模式（识别 / 识别并录像）和固定的相机缩放档位。
 * 确定时写进 CGlobal（ScanActivity 回来后保存）；返回则不改，设置无效。
 * Extra "OptionPage"：打开时滚到哪一页（0 运行模式，1 缩放）。
 */
public class OptionActivity extends BaseActivity {

    private ScrollView mScrollView;
    private LinearLayout[] mPages;
    private RadioGroup mRgRunMode;
    private CheckBox mChkZoom;
    private SeekBar mSeekZoom;
    private TextView mTxtZoom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_option);

        mScrollView = (ScrollView) findViewById(R.id.option_scroll);
        mPages = new LinearLayout[]{
                (LinearLayout) findViewById(R.id.option_page_mode),
                (LinearLayout) findViewById(R.id.option_page_zoom)};
        mRgRunMode = (RadioGroup) findViewById(R.id.rg_run_mode);
        mChkZoom = (CheckBox) findViewById(R.id.chk_zoom);
        mSeekZoom = (SeekBar) findViewById(R.id.seek_zoom);
        mTxtZoom = (TextView) findViewById(R.id.txt_zoom);
        findViewById(R.id.option_back).setOnClickListener(this);
        findViewById(R.id.option_ok).setOnClickListener(this);

        // 当前设置
        mRgRunMode.check(CGlobal.g_runMode == Defines.RUMMODE_RECORD ? R.id.rb_mode_record : R.id.rb_mode_recog);
        // The bar's range is ScanActivity.mZoomMax as it stands when this screen opens.
        mSeekZoom.setMax(ScanActivity.mZoomMax);
        mChkZoom.setChecked(CGlobal.g_nCameraZoomFactor != -1);
        // A stored -1 shows as an unchecked box with the bar at 0.
        mSeekZoom.setProgress(Math.max(CGlobal.g_nCameraZoomFactor, 0));
        mSeekZoom.setEnabled(mChkZoom.isChecked());
        mTxtZoom.setText(String.valueOf(mSeekZoom.getProgress()));
        mChkZoom.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mSeekZoom.setEnabled(isChecked);
            }
        });
        mSeekZoom.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mTxtZoom.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        final int page = getIntent().getIntExtra("OptionPage", 0);
        // Page 0 is already at the top; values outside the page array are ignored.
        if (page > 0 && page < mPages.length) {
            // Posted so the scroll runs after layout, once the page's getTop is known.
            mScrollView.post(new Runnable() {
                @Override
                public void run() {
                    mScrollView.scrollTo(0, mPages[page].getTop());
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.option_ok:
                CGlobal.g_runMode = mRgRunMode.getCheckedRadioButtonId() == R.id.rb_mode_record
                        ? Defines.RUMMODE_RECORD : Defines.RUMMODE_RECOG;
                // The bar keeps its value while disabled, but an unchecked box stores -1.
                CGlobal.g_nCameraZoomFactor = mChkZoom.isChecked() ? mSeekZoom.getProgress() : -1;
                // Nothing is written to preferences here; the result code tells the caller whether
                // the fields changed.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.option_back:
                // 返回：设置无效
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
    }
}
