/*
 * Stand-in for the watch SDK (KCT BLE SDK, com.valbelia).
 */
package com.valbelia.bluetooth.utils;

public class ByteUtils {
    public static String toHex(byte[] bytes) {
        return HashUtils.toHex(bytes);
    }
}
