package com.weltalor.activities.autoRepair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weltalor.AppDriver;
import com.weltalor.ServerTest;
import com.weltalor.activities.R;
import com.weltalor.activities.home.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.HashMap;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

/**
 * 汽修：侧栏“汽车维修”的介绍页；汽修栏目的维修视频（品牌 → 车型 → 年份 → 视频播放）和用户中心。
 */
public class AutoRepairTest extends ServerTest {

    /** 登录后点底栏“汽修”，再点栏目里的一项，返回它打开的页面 */
    private <T extends Activity> T openFromRepairTab(int entryId) {
        MainActivity main = AppDriver.signIn("13800000001", "123456");
        main.findViewById(R.id.homeFragment_repair_btn).performClick();
        AppDriver.idle(200);
        main.findViewById(entryId).performClick();
        // Waits up to 1000 ms for the started intent and launches it. T is inferred from the
        // caller's variable, so a wrong activity type fails with a ClassCastException at the
        // assignment.
        return AppDriver.launch(AppDriver.nextStarted(1_000));
    }

    /** 列表各行显示的文字 */
    private static String rows(RecyclerView list) {
        // Only children currently laid out are read, not every adapter item. A 10-item list may
        // therefore yield fewer names, which is why the list tests check a prefix. The trailing
        // space is trimmed.
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++)
            texts.append(((TextView) list.getChildAt(i).findViewById(R.id.productClass_name)).getText()).append(' ');
        return texts.toString().trim();
    }

    @Test
    public void drawerEntryShowsTheAutoRepairPage() {
        MainActivity main = AppDriver.signIn("13800000001", "123456");
        main.findViewById(R.id.autoRepair_tv).performClick();
        AutoRepairActivity page = AppDriver.launch(AppDriver.nextStarted(1_000));

        // The page fills its web view through loadDataWithBaseURL, so the shadow's last such call
        // holds the HTML that is checked for the page title.
        String html = shadowOf(page.wv_produce).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("汽车维修"));
        page.findViewById(R.id.toolbar_left_btn).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void brandModelYearOpenTheRepairVideoWhichPlaysAndIsReleasedOnLeaving() {
        LicensePlateSelectionActivity brands = openFromRepairTab(R.id.fragment_autoRepair_video_rl);
        assertEquals("丰田", ((TextView) brands.findViewById(R.id.toyota_logo)).getText().toString());
        assertEquals("马自达", ((TextView) brands.findViewById(R.id.mazda_logo)).getText().toString());

        brands.findViewById(R.id.mazda_logo).performClick();
        ModelSelectionActivity models = AppDriver.launch(AppDriver.nextStarted(1_000));
        assertEquals(View.VISIBLE, models.findViewById(R.id.search_edit).getVisibility());
        RecyclerView modelList = models.findViewById(R.id.recyclerView);
        // The adapter count covers every item. rows() covers only laid-out rows, hence the
        // startsWith check after it.
        assertEquals(10, modelList.getAdapter().getItemCount());
        assertTrue(rows(modelList), rows(modelList).startsWith("车型0 车型1 车型2"));

        modelList.getChildAt(2).performClick();
        YearSelectionActivity years = AppDriver.launch(AppDriver.nextStarted(1_000));
        RecyclerView yearList = years.findViewById(R.id.recyclerView);
        assertEquals(10, yearList.getAdapter().getItemCount());
        assertTrue(rows(yearList), rows(yearList).startsWith("2000 2001 2002"));

        // Child 5 is the sixth year. The video page is built with its own controller, not
        // AppDriver.launch, so the test can pause it later and check that the player is released.
        yearList.getChildAt(5).performClick();
        Intent videoIntent = AppDriver.nextStarted(1_000);
        ActivityController<VideoClassificationActivity> controller =
                Robolectric.buildActivity(VideoClassificationActivity.class, videoIntent).setup();
        VideoClassificationActivity video = controller.get();
        JzvdStd player = video.videoplayer;
        // 播放器一打开就开始准备它的视频
        assertSame(player, Jzvd.CURRENT_JZVD);
        assertEquals(Jzvd.STATE_PREPARING, player.state);

        // 宿主：这段视频可以播放，画面出来时报告开始渲染；显示视频的 Surface 建好
        ShadowMediaPlayer.MediaInfo media = new ShadowMediaPlayer.MediaInfo(60_000, 0);
        media.scheduleInfoAtOffset(100, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(
                player.jzDataSource.getCurrentUrl().toString(), new HashMap<>()), media);
        // Hands the texture view a 320x220 surface, as the host would. The 1000 ms idle that
        // follows outlasts the 100 ms rendering-start offset.
        player.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 220);
        AppDriver.idle(1_000);
        MediaPlayer mediaPlayer = ((JZMediaSystem) player.mediaInterface).mediaPlayer;
        assertTrue(mediaPlayer.isPlaying());
        assertEquals(Jzvd.STATE_PLAYING, player.state);

        // 全屏时返回先退出全屏，再返回才离开
        player.fullscreenButton.performClick();
        // While the player is fullscreen, the first back only leaves fullscreen and the activity
        // keeps running. The second back finishes it.
        assertEquals(Jzvd.SCREEN_FULLSCREEN, player.screen);
        video.onBackPressed();
        assertEquals(Jzvd.SCREEN_NORMAL, player.screen);
        assertFalse(video.isFinishing());
        video.onBackPressed();
        assertTrue(video.isFinishing());
        // Pausing through the controller must release the player. The static current player is
        // cleared and the player falls back to its normal state.
        controller.pause();
        AppDriver.idle(200);
        assertNull(Jzvd.CURRENT_JZVD);
        assertEquals(Jzvd.STATE_NORMAL, player.state);
    }

    @Test
    public void userCentreListsItsEntries() {
        LianTuPersonInfoActivity userCentre = openFromRepairTab(R.id.fragment_autoRepair_person_rl);
        RecyclerView list = userCentre.findViewById(R.id.recyclerView);

        // An exact match: five entries in this order, with nothing else among the laid-out rows.
        assertEquals("用户信息 用户余额 用户VIP 上传视频 用户充值", rows(list));
        userCentre.findViewById(R.id.toolbar_left_btn).performClick();
        assertTrue(userCentre.isFinishing());
    }
}
