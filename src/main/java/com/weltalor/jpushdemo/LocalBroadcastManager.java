/*
 * Process-wide registry that maps each broadcast receiver to its intent filter, and registering a
 * receiver again replaces its filter. It has no send method, so entries are only stored and
 * removed.
 */
package com.weltalor.jpushdemo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import java.util.HashMap;

/**
 * 应用内广播：登记本进程内的接收者及其过滤条件（推送自定义消息用）。
 */
public class LocalBroadcastManager {
    private static LocalBroadcastManager mInstance;

    private final HashMap<BroadcastReceiver, IntentFilter> mReceivers = new HashMap<>();

    /**
     * The Context argument is not used; synchronized lazy creation gives one instance per process.
     */
    public static synchronized LocalBroadcastManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new LocalBroadcastManager();
        }
        return mInstance;
    }

    private LocalBroadcastManager() {
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // Locks on the map so register and unregister from different threads do not interleave
        // inside the HashMap.
        synchronized (mReceivers) {
            mReceivers.put(receiver, filter);
        }
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        synchronized (mReceivers) {
            mReceivers.remove(receiver);
        }
    }
}
