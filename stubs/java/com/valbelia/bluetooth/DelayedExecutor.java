/*
 * Stand-in for the watch SDK (KCT BLE SDK, com.valbelia).
 */
package com.valbelia.bluetooth;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/** Runs an owner's tasks, in order, on one background thread shared by all KCT links. */
public class DelayedExecutor<T> {
    private static HandlerThread thread;

    protected final T owner;
    private final Handler handler;

    public DelayedExecutor(T owner) {
        this(owner, backgroundLooper());
    }

    protected DelayedExecutor(T owner, Looper looper) {
        this.owner = owner;
        this.handler = new Handler(looper);
    }

    private static synchronized Looper backgroundLooper() {
        if (thread == null) {
            thread = new HandlerThread("kct-ble");
            thread.start();
        }
        return thread.getLooper();
    }

    public void post(Runnable task) {
        handler.post(task);
    }

    public void postDelayed(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }

    /** True when the task was still waiting. */
    public boolean remove(Runnable task) {
        boolean waiting = handler.hasCallbacks(task);
        handler.removeCallbacks(task);
        return waiting;
    }

    public void removeCallbacks(Runnable task) {
        handler.removeCallbacks(task);
    }
}
