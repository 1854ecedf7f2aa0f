/*
 * Stand-in for the watch SDK (CRP BLE SDK, com.crrepa.ble, the "Delta" watch).
 */
package com.crrepa.ble.conn.bean;

public class CRPWatchFaceBackgroundInfo {
    private android.graphics.Bitmap bitmap;
    private android.graphics.Bitmap thumbBitmap;
    private int compressionType;

    public CRPWatchFaceBackgroundInfo(android.graphics.Bitmap bitmap, android.graphics.Bitmap thumbBitmap, int compressionType) {
        this.bitmap = bitmap;
        this.thumbBitmap = thumbBitmap;
        this.compressionType = compressionType;
    }

    public android.graphics.Bitmap getBitmap() {
        return bitmap;
    }

    public android.graphics.Bitmap getThumbBitmap() {
        return thumbBitmap;
    }

    public int getCompressionType() {
        return compressionType;
    }
}
