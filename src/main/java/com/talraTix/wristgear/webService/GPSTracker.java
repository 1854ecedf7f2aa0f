/*
 * Reads a cached position once, at construction, and keeps it in fields that the getters return
 * unchanged afterwards. getLocation first records whether any location provider is switched on. It
 * then stops early when there is no location manager or neither fine nor coarse permission is
 * granted, and otherwise tries GPS before the network provider. showSettingsAlert stands apart and
 * lets the caller send the user to the system location settings when canGetLocation is false.
 */
package com.talraTix.wristgear.webService;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.talraTix.wristgear.R;

/**
 * The phone's last known location, read once when the tracker is made, from GPS or else from the
 * network provider.
 */
public class GPSTracker {

    private final Context mContext;
    /**
     * Set from the providers alone, before the permission check, so it can be true while the
     * coordinates remain 0.0.
     */
    private boolean canGetLocation;
    private double latitude;
    private double longitude;

    public GPSTracker(Context context) {
        this.mContext = context;
        getLocation();
    }

    private void getLocation() {
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return;
        }
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        canGetLocation = gpsEnabled || networkEnabled;
        // Either permission is enough; with both denied the method returns with canGetLocation
        // possibly already true and no position read.
        if (!canGetLocation
                || (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            return;
        }
        Location location = null;
        if (gpsEnabled) {
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        // A null GPS fix falls through to the network provider, so a phone with both providers on
        // but no cached GPS fix still gets a network position.
        if (location == null && networkEnabled) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
    }

    /**
     * True when GPS or the network location provider is switched on.
     */
    public boolean canGetLocation() {
        return canGetLocation;
    }

    /**
     * 0.0 when no location is known.
     */
    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Asks the user to switch location on, with a button to the location settings.
     */
    public void showSettingsAlert() {
        new AlertDialog.Builder(mContext)
                .setTitle(R.string.gps_settings_title)
                .setMessage(R.string.gps_settings_message)
                .setPositiveButton(R.string.gps_settings_button, (dialog, which) ->
                        mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                .setNegativeButton(R.string.gps_settings_cancel, (dialog, which) -> dialog.cancel())
                .show();
    }
}
