package com.talraTix.wristgear;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;

import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;
import com.talraTix.wristgear.SN88Universal.Utils.SN88Constant;
import com.talraTix.wristgear.SN88Universal.services.UniversalService;
import com.talraTix.wristgear.utils.PrefUtils;
import com.talraTix.wristgear.view.ui.services.BleConnectHelper;
import com.talraTix.wristgear.view.ui.services.SyncWearableDataService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import watchstub.Watch;

/**
 * For the job tests: a watch paired the way the pairing screen leaves it (watch type, device code, address) and
 * connected through the app's own service, as after a restart. Room's queries run at once and hand their results to
 * the main looper, as on an idle phone.
 */
public final class PairedWatch {
    public static final String DELTA_MAC = "C0:00:00:00:00:01";
    public static final String FLASH_MAC = "C0:00:00:00:00:02";

    private PairedWatch() {
    }

    public static Application start() {
        Application app = RuntimeEnvironment.getApplication();
        App.mContext = app;
        BleConnectHelper.getInstance().disconnect(false);
        shadowOf(Looper.getMainLooper()).idle();
        Watch.reset();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            @Override public void executeOnDiskIO(Runnable runnable) { runnable.run(); }
            @Override public void postToMainThread(Runnable runnable) { new Handler(Looper.getMainLooper()).post(runnable); }
            @Override public boolean isMainThread() { return Looper.myLooper() == Looper.getMainLooper(); }
        });
        return app;
    }

    /** Back to Room's own threads for the tests that follow. */
    public static void stop() {
        ArchTaskExecutor.getInstance().setDelegate(null);
    }

    /** Paired but not connected: what the screens read to pick the family. */
    public static void paired(Application app, String type) {
        SN80Constant.setWatchType(app, type);
        PrefUtils.getSharedPreference(app).edit().putInt("CONNECTED_DEVICE", type.equals("Delta") ? 2 : 3)
                .putString("CONNECTED_DEVICE_ADDRESS", type.equals("Delta") ? DELTA_MAC : FLASH_MAC).commit();
    }

    public static void connectDelta(Application app) {
        paired(app, "Delta");
        Watch.addWatch("SN80", DELTA_MAC, -50);
        SN80Constant.setMacAddress(app, DELTA_MAC);
        Robolectric.buildService(SyncWearableDataService.class).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(SN80Constant.DEVICE_CONNECT));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void connectFlash(Application app) {
        paired(app, "Flash");
        Watch.addWatch("SN88", FLASH_MAC, -60, 5);
        Robolectric.buildService(UniversalService.class).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(SN88Constant.DEVICE_CONNECT)
                .putExtra(SN88Constant.DEVICE_NAME, "SN88")
                .putExtra(SN88Constant.MAC_ADDRESS, FLASH_MAC));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
