/*
 * Shows a fixed HTML description of the auto repair feature in a WebView, with the toolbar's left
 * button closing the screen.
 */
package com.weltalor.activities.autoRepair;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.weltalor.activities.R;
import com.weltalor.base.BaseActivity;

/**
 * 汽修产品介绍
 */
public class AutoRepairActivity extends BaseActivity {
    @BindView(R.id.wv_produce)
    WebView wv_produce;

    // 没有介绍页地址，显示本地的一段说明
    private static final String PRODUCE_HTML = "<html><body style=\"padding:12px;color:#333333;\">"
            + "<h3>汽车维修</h3>"
            + "<p>按品牌、车型、年份查找对应的维修视频，帮助技师快速了解车辆的维修方法。</p>"
            + "<p>用户中心可查看用户信息、余额、VIP、充值，并上传视频。</p>"
            + "<p>在首页底部的汽修栏目中进入使用。</p>"
            + "</body></html>";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_repair);
        ButterKnife.bind(this);
        findViewById(R.id.toolbar_left_btn).setOnClickListener(this);
        // With a null base URL the page is loaded from the string alone; it uses only inline
        // markup and styles.
        wv_produce.loadDataWithBaseURL(null, PRODUCE_HTML, "text/html", "utf-8", null);
    }

    @Override
    public void onClick(View v) {
        // BaseActivity's click handling runs first for every click.
        super.onClick(v);
        if (v.getId() == R.id.toolbar_left_btn) {
            finish();
        }
    }
}
