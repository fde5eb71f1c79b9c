/*
 * Plays a fixed remote MP4 in a JzvdStd player as soon as the screen opens, and closes on the
 * toolbar back button. Back presses go to Jzvd first and reach the activity only when Jzvd does
 * not consume them. Pausing the activity releases all Jzvd videos.
 */
package com.weltalor.activities.autoRepair;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.weltalor.activities.R;
import com.weltalor.base.BaseActivity;

public class VideoClassificationActivity extends BaseActivity {
    @BindView(R.id.toolbar_left_btn)
    Button return_btn;
    @BindView(R.id.videoplayer)
    JzvdStd videoplayer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_classification);

        ButterKnife.bind(this);
        // Runs after ButterKnife.bind, because videoplayer is null until then.
        initDate();
    }

    private void initDate() {
        // setUp gives the player its source and title before startVideo, so playback begins
        // without a tap.
        videoplayer.setUp("http://media.example/342a5f7ef6124a4a8faf00e738b8bee4/cf6d9db0bd4d41f59d09ea0a81e918fd-5287d2089db37e62345123a1be272f8b.mp4","用户信息11111", 0);
        videoplayer.startVideo();//自动播放
    }

    @OnClick(R.id.toolbar_left_btn)
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() ==R.id.toolbar_left_btn){
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // When Jzvd reports that it handled the press, the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops whenever the activity leaves the foreground. It does not restart on
        // return, because initDate is called only from onCreate.
        Jzvd.releaseAllVideos();
    }
    /**
     * Shows a short toast when a MediaPlayer reports that playback has finished.
     */
    class MyPlayerOnCompletionListener implements MediaPlayer.OnCompletionListener
    {

        @Override
        public void onCompletion(MediaPlayer mp)
        {
            Toast.makeText(VideoClassificationActivity.this, "播放完成了", Toast.LENGTH_SHORT).show();
        }
    }
}
