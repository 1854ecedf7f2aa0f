package com.talraTix.wristgear.view.ui.watch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talraTix.wristgear.App;
import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;
import com.talraTix.wristgear.SN88Universal.Utils.SN88Constant;
import com.talraTix.wristgear.SN88Universal.services.UniversalService;
import com.talraTix.wristgear.core.Constants;
import com.talraTix.wristgear.view.ui.MainActivity;
import com.talraTix.wristgear.view.ui.camera.CamActivity;
import com.talraTix.wristgear.view.ui.services.SyncWearableDataService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_FIND_PHONE_OR_DEVICE;
import watchstub.Watch;

@RunWith(RobolectricTestRunner.class)
public class WatchHomeFragmentTest {

    private static final String FLASH_MAC = "C0:00:00:00:00:02";
    private static final String DELTA_MAC = "C0:00:00:00:00:01";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        App.mContext = app;
        Watch.reset();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    private void pairFlash() {
        Watch.addWatch("SN88", FLASH_MAC, -60, 5);
        SN80Constant.setWatchType(app, "Flash");
        app.getSharedPreferences("DEVICE_CONNECTION", Context.MODE_PRIVATE).edit().putInt("CONNECTED_DEVICE", 3).commit();
        Robolectric.buildService(UniversalService.class).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(SN88Constant.DEVICE_CONNECT)
                .putExtra(SN88Constant.DEVICE_NAME, "SN88")
                .putExtra(SN88Constant.MAC_ADDRESS, FLASH_MAC));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pairDelta() {
        Watch.addWatch("SN80", DELTA_MAC, -50);
        SN80Constant.setWatchType(app, "Delta");
        SN80Constant.setMacAddress(app, DELTA_MAC);
        app.getSharedPreferences("DEVICE_CONNECTION", Context.MODE_PRIVATE).edit().putInt("CONNECTED_DEVICE", 2).commit();
        Robolectric.buildService(SyncWearableDataService.class).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(SN80Constant.DEVICE_CONNECT));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MainActivity openWatchTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("Selected_Tab", 3)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void tapRow(MainActivity activity, String name) {
        RecyclerView rows = activity.findViewById(R.id.watch_feature);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 5000);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.feature_name)).getText().toString())) {
                row.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void findDeviceRowMakesTheFlashWatchRing() {
        pairFlash();
        MainActivity activity = openWatchTab();

        tapRow(activity, Constants.FEATURE_FIND_DEVICE);

        K6_DATA_TYPE_FIND_PHONE_OR_DEVICE find = (K6_DATA_TYPE_FIND_PHONE_OR_DEVICE) Watch.got("findDevice");
        assertNotNull(find);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Device Finding", message.getText().toString());
    }

    @Test
    public void findDeviceRowMakesTheDeltaWatchRing() {
        pairDelta();
        MainActivity activity = openWatchTab();

        tapRow(activity, Constants.FEATURE_FIND_DEVICE);

        assertEquals(Boolean.TRUE, Watch.got("findDevice"));
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Device Finding", message.getText().toString());
    }

    @Test
    public void rowsOfADisconnectedWatchOnlyAskToConnectIt() {
        pairFlash();
        Watch.flashMac = null; // the watch went out of range
        MainActivity activity = openWatchTab();

        tapRow(activity, Constants.FEATURE_FIND_DEVICE);

        assertNull(Watch.got("findDevice"));
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.message);
        assertEquals(activity.getString(R.string.pleaseconnectwatch), toast.getText().toString());
    }

    @Test
    public void cameraRowPutsTheWatchInCameraModeAndOpensTheCamera() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        pairFlash();
        MainActivity activity = openWatchTab();

        tapRow(activity, Constants.FEATURE_CAMERA);

        assertEquals(Boolean.TRUE, Watch.got("camera"));
        assertEquals(CamActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cameraRowGoesOnOnceTheCameraIsAllowed() {
        pairFlash();
        MainActivity activity = openWatchTab();

        tapRow(activity, Constants.FEATURE_CAMERA);
        assertNull(Watch.got("camera"));
        ShadowActivity.PermissionsRequest prompt = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, prompt.requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(prompt.requestCode, prompt.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Boolean.TRUE, Watch.got("camera"));
    }
}
