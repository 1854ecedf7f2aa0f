/*
 * Stand-in for the watch SDK (KCT BLE SDK, com.valbelia).
 */
package com.valbelia.bluetooth.bean;

import java.util.UUID;

/** The GATT services and characteristics of a KCT watch. */
public class GattUuids {
    public static final UUID DEFAULT_SERVICE = uuid(0xFE20);
    public static final UUID DEFAULT_WRITE_CHARACTERISTIC = uuid(0xFE21);
    public static final UUID DEFAULT_NOTIFY_CHARACTERISTIC = uuid(0xFE22);
    public static final UUID ALT_SERVICE = uuid(0xFE23);
    public static final UUID ALT_WRITE_CHARACTERISTIC = uuid(0xFE24);
    public static final UUID ALT_NOTIFY_CHARACTERISTIC = uuid(0xFE25);
    public static final UUID ANDROID_SERVICE = uuid(0xFE26);
    public static final UUID ANDROID_WRITE_CHARACTERISTIC = uuid(0xFE27);
    public static final UUID ANDROID_NOTIFY_CHARACTERISTIC = uuid(0xFE28);
    public static final UUID SECONDARY_SERVICE = uuid(0xFE29);
    public static final UUID CLIENT_CHARACTERISTIC_CONFIG_DESCRIPTOR = uuid(0x2902);

    private static UUID uuid(int shortUuid) {
        return UUID.fromString(String.format("0000%04x-0000-1000-8000-00805f9b34fb", shortUuid));
    }
}
