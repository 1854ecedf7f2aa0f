/*
 * Stand-in for the watch SDK (KCT BLE SDK, com.valbelia).
 */
package com.valbelia.bluetooth.bean;

import java.util.UUID;

/** The service UUIDs a KCT watch of each kind advertises. */
public class BleUuids {
    public static final UUID SCAN_UUID_PRIMARY = uuid(0xFE10);
    public static final UUID SCAN_UUID_SECONDARY = uuid(0xFE11);
    public static final UUID SCAN_UUID_TERTIARY = uuid(0xFE12);
    public static final UUID BLE_SERVICE_UUID = uuid(0xFE13);
    public static final UUID BLE_SERVICE_UUID_ALT = uuid(0xFE14);
    public static final UUID MTK_SERVICE_UUID = uuid(0xFE15);
    public static final UUID MTK_SERVICE_UUID_ALT = uuid(0xFE16);
    public static final UUID MTK_SERVICE_UUID_EXTRA = uuid(0xFE17);
    public static final UUID ANDROID_SERVICE_UUID = uuid(0xFE18);
    public static final UUID ANDROID_SERVICE_UUID_ALT = uuid(0xFE19);
    public static final UUID ANDROID_MAC_SERVICE_UUID = uuid(0xFE1A);

    private static UUID uuid(int shortUuid) {
        return UUID.fromString(String.format("0000%04x-0000-1000-8000-00805f9b34fb", shortUuid));
    }
}
