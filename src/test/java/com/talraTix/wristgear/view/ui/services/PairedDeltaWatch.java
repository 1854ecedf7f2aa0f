package com.talraTix.wristgear.view.ui.services;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;
import com.talraTix.wristgear.model.db.AppDatabase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicReference;

import watchstub.Watch;

/**
 * Test set-up shared by the Delta jobs: the state a Delta pairing leaves behind (what ScanFragment
 * writes), the sync service started as App asks for it, and the app's own connect broadcast.
 */
public final class PairedDeltaWatch {

    public static final String MAC = "C0:00:00:00:00:01";

    private static ServiceController<SyncWearableDataService> service;

    private PairedDeltaWatch() {
    }

    /**
     * A fresh watch and database, the Delta watch nearby, Bluetooth on. Room's queries and
     * LiveData posts run at once on the test thread, so the screens show their rows after idle().
     */
    public static Application nearby() {
        Application app = RuntimeEnvironment.getApplication();
        stop();
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            @Override
            public void executeOnDiskIO(Runnable runnable) {
                runnable.run();
            }

            @Override
            public void postToMainThread(Runnable runnable) {
                runnable.run();
            }

            @Override
            public boolean isMainThread() {
                return true;
            }
        });
        Watch.reset();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Watch.addWatch("SN80", MAC, -50);
        return app;
    }

    /** Pairs and connects the watch: ScanFragment's prefs, the sync service, the "connect" broadcast. */
    public static void connect(Application app) {
        app.getSharedPreferences(SN80Constant.MY_PREFS_NAME, 0).edit()
                .putString(SN80Constant.WatchType, "Delta")
                .putString(SN80Constant.DEVICE_NAME, "SN80")
                .putString(SN80Constant.MAC_ADDRESS, MAC).commit();
        app.getSharedPreferences("DEVICE_CONNECTION", 0).edit()
                .putInt("CONNECTED_DEVICE", 2)
                .putString("CONNECTED_DEVICE_ADDRESS", MAC).commit();
        service = Robolectric.buildService(SyncWearableDataService.class).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(SN80Constant.DEVICE_CONNECT));
        idle();
    }

    /** Stops the service's reconnect timer and the service. */
    public static void stop() {
        if (service != null) {
            idle();
            service.get().stoptimertask();
            service.destroy();
            service = null;
        }
        ArchTaskExecutor.getInstance().setDelegate(null);
        if (AppDatabase.Instance != null) {
            AppDatabase.Instance.close();
            AppDatabase.Instance = null;
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The value a LiveData holds once observed. */
    public static <T> T read(LiveData<T> liveData) {
        AtomicReference<T> value = new AtomicReference<>();
        Observer<T> observer = value::set;
        liveData.observeForever(observer);
        liveData.removeObserver(observer);
        return value.get();
    }

    /** Local midnight of today minus daysAgo days, in ms. */
    public static long dayStart(int daysAgo) {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return day.getTimeInMillis();
    }
}
