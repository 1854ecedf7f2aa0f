/*
 * Stand-in for the watch SDK (CRP BLE SDK, com.crrepa.ble, the "Delta" watch).
 */
package com.crrepa.ble.conn.bean;

public class CRPCustomizeWatchFaceInfo {
    private int index;
    private java.io.File file;

    public CRPCustomizeWatchFaceInfo(int index, java.io.File file) {
        this.index = index;
        this.file = file;
    }

    public int getIndex() {
        return index;
    }

    public java.io.File getFile() {
        return file;
    }
}
