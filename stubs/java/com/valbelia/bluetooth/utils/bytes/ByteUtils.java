/*
 * Stand-in for the watch SDK (KCT BLE SDK, com.valbelia).
 */
package com.valbelia.bluetooth.utils.bytes;

/** Little-endian fields: a 2-byte int and a 3-byte length. */
public class ByteUtils {
    public static int readInt(byte[] bytes, int offset) {
        return (bytes[offset] & 0xFF) | (bytes[offset + 1] & 0xFF) << 8;
    }

    public static void writeLength(byte[] bytes, int offset, int length) {
        bytes[offset] = (byte) length;
        bytes[offset + 1] = (byte) (length >> 8);
        bytes[offset + 2] = (byte) (length >> 16);
    }

    public static int readLength(byte[] bytes, int offset) {
        return readInt(bytes, offset) | (bytes[offset + 2] & 0xFF) << 16;
    }
}
