/*
 * Answers questions about the paired watch: whether the device at the stored MAC address is
 * connected, which device model applies, and a battery-life estimate string.
 */
package com.talraTix.wristgear.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.talraTix.wristgear.App;
import com.talraTix.wristgear.model.SDK.ConnectedDevice;
import com.crrepa.ble.CRPBleClient;
import com.crrepa.ble.conn.CRPBleDevice;

import java.util.concurrent.TimeUnit;

public final class DeviceUtils {

    public static final DeviceUtils INSTANCE = new DeviceUtils();

    private DeviceUtils() {

    }

    public static boolean isDeviceConnected(Context context) {

        CRPBleDevice device = null;

        CRPBleClient bleClient = App.getBleClient(context);

        // An empty stored address skips the BLE lookup, so the method returns false.
        if (!getMacAddress(context).equalsIgnoreCase(""))
            device = bleClient.getBleDevice(getMacAddress(App.mContext));

        return device != null && device.isConnected();

    }



    /**
     * Always GSW10, whatever is connected.
     */
    public final ConnectedDevice getConnectedDevice() {
        return ConnectedDevice.GSW10;
    }

    public static String getMacAddress(Context context) {

        SharedPreferences preferences = PrefUtils.getSharedPreference(context);
        // Falls back to an empty string when no address was saved, so the result is never null.
        String macAddr = preferences.getString("CONNECTED_DEVICE_ADDRESS", "");
        return macAddr;
    }


    public static String getBatteryTime(int battery) {


        // Each battery unit counts as three hours. For example, 10 gives 30 hours, or 108000
        // seconds, so days is 1, hours is 6, minutes is 0 and the result is "1d 6h 0 mins".
        // Minutes are always 0 because the total is whole hours.
        long longVal = battery * 3;
        long seconds = longVal * 60 * 60;

        int days = (int) TimeUnit.SECONDS.toDays(seconds);
        long hours = TimeUnit.SECONDS.toHours(seconds) - (days * 24);
        long minute = TimeUnit.SECONDS.toMinutes(seconds) - (TimeUnit.SECONDS.toHours(seconds) * 60);
        long second = TimeUnit.SECONDS.toSeconds(seconds) - (TimeUnit.SECONDS.toMinutes(seconds) * 60);


        // The day part appears from 24 hours on.
        if (longVal >= 24) {
            return days + "d " + hours + "h " + minute + " mins";
        } else {
            return hours + "h " + minute + " mins";
        }
    }

}
