/*
 * Stand-in for the watch SDK (KCT BLE SDK, com.valbelia).
 */
package com.valbelia.bluetooth.utils.bytes;

/** Little-endian unsigned reads. */
public class ByteReader {
    public static int readShort(byte[] bytes, int offset) {
        return (bytes[offset] & 0xFF) | (bytes[offset + 1] & 0xFF) << 8;
    }

    public static int readInt(byte[] bytes, int offset) {
        return readInt32(bytes, offset);
    }

    public static int readInt32(byte[] bytes, int offset) {
        return readShort(bytes, offset) | readShort(bytes, offset + 2) << 16;
    }

    public static long readLong(byte[] bytes, int offset) {
        return readInt32(bytes, offset) & 0xFFFFFFFFL;
    }
}
