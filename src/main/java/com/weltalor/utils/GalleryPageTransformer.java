/*
 * Gives ViewPager pages a gallery-style animation. Each page is scaled, slid and turned about its
 * vertical axis in proportion to its offset from the selected page, and offsets beyond one page on
 * either side are held at the extreme values.
 */
package com.weltalor.utils;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * @Description viewpager切换动画 设置变化
 */
public class GalleryPageTransformer implements ViewPager.PageTransformer {
    private static final float MAX_SCALE = 1.0f;
    private static final float MIN_SCALE = 0.75f;
    private static final float MAX_TRANSLATE = 20f;
    private static final float MAX_ROTATION = 20f; // degrees

    @Override
    public void transformPage(View page, float position) {
        // Position is measured in page widths: 0 is the selected page, -1 is one page to the left
        // and 1 is one page to the right.
        if (position < -1) {
            // Page is off-screen to the left
            page.setTranslationX(MAX_TRANSLATE);
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
            page.setRotationY(-MAX_ROTATION);
        } else if (position <= 0) {
            // Page is moving from center to left
            page.setTranslationX(-MAX_TRANSLATE * position);
            // Scale grows linearly from 0.75 at -1 to 1.0 at 0. At -0.5 the scale is 0.75 + 0.25 *
            // 0.5 = 0.875, the rotation is -10 degrees and the translation is 10 px.
            float scale = MIN_SCALE + (MAX_SCALE - MIN_SCALE) * (1 + position);
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setRotationY(MAX_ROTATION * position);
        } else if (position <= 1) {
            // Page is moving from right to center
            page.setTranslationX(-MAX_TRANSLATE * position);
            // This mirrors the left side, so at 0.5 the scale is 0.875, the rotation 10 degrees
            // and the translation -10 px.
            float scale = MIN_SCALE + (MAX_SCALE - MIN_SCALE) * (1 - position);
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setRotationY(MAX_ROTATION * position);
        } else {
            // Page is off-screen to the right
            page.setTranslationX(-MAX_TRANSLATE);
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
            page.setRotationY(MAX_ROTATION);
        }
    }
}
