package com.talraTix.wristgear.core.base;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.talraTix.wristgear.R;
import com.talraTix.wristgear.viewmodel.ViewModelFactory;

import javax.inject.Inject;

import dagger.android.support.DaggerAppCompatActivity;

/**
 * Base of the injected screens. It sets the screen's data-binding layout, gets its view model
 * from the injected factory and hands both to onCreate(Bundle, V, B). It also asks for the
 * Bluetooth scan permissions and tracks whether the app is in the foreground.
 */
public abstract class BaseActivity<V extends ViewModel, B extends ViewDataBinding> extends DaggerAppCompatActivity {

    /**
     * Request code of the permission request; its answer goes to the PermissionListener.
     */
    private static final int PERMISSION_REQUEST_CODE = 1001;

    /**
     * Request code of the location settings screen; subclasses reload their scan when it returns.
     */
    private static final int LOCATION_SETTINGS_REQUEST_CODE = 1002;

    /**
     * True while no screen of the app is in front.
     */
    public static boolean backgroundStatus;

    @Inject
    ViewModelFactory viewModelFactory;

    private PermissionListener mPermissionListener;

    /**
     * The answer to requestPermission(), and the pairing step that stores the chosen watch.
     */
    public interface PermissionListener {
        void onPermissionGranted();

        void onPermissionDenied();

        void saveConnectedDeviceInPref(int connectedDevice, String address);
    }

    protected abstract Class<V> getViewModel();

    @LayoutRes
    protected abstract int getLayoutResId();

    protected abstract void onCreate(Bundle savedInstanceState, V viewModel, B binding);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        B binding = DataBindingUtil.setContentView(this, getLayoutResId());
        V viewModel = new ViewModelProvider(this, viewModelFactory).get(getViewModel());
        onCreate(savedInstanceState, viewModel, binding);
    }

    @Override
    protected void onResume() {
        super.onResume();
        backgroundStatus = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        backgroundStatus = true;
    }

    public void setmPermissionListener(PermissionListener permissionListener) {
        this.mPermissionListener = permissionListener;
    }

    /**
     * True when every permission a Bluetooth scan needs is granted.
     */
    public boolean checkPermission() {
        for (String permission : scanPermissions()) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void requestPermission() {
        ActivityCompat.requestPermissions(this, scanPermissions(), PERMISSION_REQUEST_CODE);
    }

    /**
     * Opens the system location settings; the result comes back with
     * LOCATION_SETTINGS_REQUEST_CODE.
     */
    public void openLocationSettings() {
        startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), LOCATION_SETTINGS_REQUEST_CODE);
    }

    /**
     * Tells the user that the watch is not connected. An empty title shows the message alone.
     */
    public void showConnectDialog(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.connect_dialog_ok, (dialog, which) -> dialog.dismiss());
        if (title != null && !title.isEmpty()) {
            builder.setTitle(title);
        }
        builder.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST_CODE || mPermissionListener == null) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            mPermissionListener.onPermissionGranted();
        } else {
            mPermissionListener.onPermissionDenied();
        }
    }

    /**
     * Location, and from Android 12 the Bluetooth scan and connect permissions.
     */
    private static String[] scanPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};
        }
        return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    }
}
