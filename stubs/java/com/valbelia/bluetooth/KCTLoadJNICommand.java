/*
 * Stand-in for the watch SDK (KCT BLE SDK, com.valbelia).
 */
package com.valbelia.bluetooth;

import java.io.ByteArrayOutputStream;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * The server addresses, keys and tables of the KCT SDK live in its native library, which is not part of this build:
 * those methods stay native and fail with UnsatisfiedLinkError. Compression is plain deflate.
 */
public class KCTLoadJNICommand {
    private static KCTLoadJNICommand instance;

    public static synchronized KCTLoadJNICommand getInstance() {
        if (instance == null) instance = new KCTLoadJNICommand();
        return instance;
    }

    public native String getDFUCommand();

    public native String getDFUVersion();

    public native String getDFUData();

    public native String getFlashData();

    public native String getAGPSDataUrl(int index);

    public native String getMagic();

    public native int[] getData0(int length);

    public native int[] getData1(int length, int index);

    public byte[] cmprs1(byte[] input) {
        Deflater deflater = new Deflater();
        deflater.setInput(input);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) out.write(buffer, 0, deflater.deflate(buffer));
        deflater.end();
        return out.toByteArray();
    }

    public byte[] dcmprs1(byte[] input, int unzippedSize) throws Exception {
        Inflater inflater = new Inflater();
        inflater.setInput(input);
        byte[] out = new byte[unzippedSize];
        int n = inflater.inflate(out);
        inflater.end();
        if (n == unzippedSize) return out;
        byte[] part = new byte[n];
        System.arraycopy(out, 0, part, 0, n);
        return part;
    }
}
