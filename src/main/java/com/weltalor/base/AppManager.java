/*
 * Process-wide stack of live activities. BaseActivity pushes itself in onCreate and removes itself
 * in onDestroy, so the last element is the most recently created activity still alive, and
 * finishActivity closes that one.
 */
package com.weltalor.base;

import android.app.Activity;

import java.util.Stack;

/**
 * 界面栈：BaseActivity 创建时入栈、销毁时出栈。
 */
public class AppManager {
    private static AppManager instance;
    private final Stack<Activity> activityStack = new Stack<>();

    private AppManager() {
    }

    /**
     * Lazily creates the single instance; synchronized so two threads calling first cannot build
     * two stacks.
     */
    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /*栈顶界面*/
    public Activity currentActivity() {
        // Returns null rather than throwing on an empty stack, which finishActivity checks for.
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /*关闭栈顶界面*/
    public void finishActivity() {
        Activity activity = currentActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
