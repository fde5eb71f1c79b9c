/* Stand-in for the Baidu map SDK's marker Animation (not served here): the stand-in map draws no
   marker, so it never runs. */
package com.baidu.mapapi.animation;

public abstract class Animation {

    public enum RepeatMode {
        RESTART
    }

    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();

        void onAnimationCancel();

        void onAnimationRepeat();
    }

    public void setDuration(long duration) {
    }

    public void setRepeatMode(RepeatMode repeatMode) {
    }

    public void setRepeatCount(int repeatCount) {
    }

    public void setAnimationListener(AnimationListener listener) {
    }
}
