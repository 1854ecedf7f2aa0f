/*
 * Stand-in for the watch SDK (KCT BLE SDK, com.valbelia).
 */
package com.valbelia.bluetooth.le.scanner;

import android.os.ParcelUuid;

import java.util.List;

/** An advertisement, parsed by the platform's own parser. */
public class ScanRecord {
    private final android.bluetooth.le.ScanRecord record;

    private ScanRecord(android.bluetooth.le.ScanRecord record) {
        this.record = record;
    }

    public static ScanRecord parseFromBytes(byte[] bytes) {
        android.bluetooth.le.ScanRecord record = android.bluetooth.le.ScanRecord.parseFromBytes(bytes);
        return record == null ? null : new ScanRecord(record);
    }

    public byte[] getBytes() {
        return record.getBytes();
    }

    public String getDeviceName() {
        return record.getDeviceName();
    }

    public List<ParcelUuid> getServiceUuids() {
        return record.getServiceUuids();
    }

    public byte[] getManufacturerSpecificData(int manufacturerId) {
        return record.getManufacturerSpecificData(manufacturerId);
    }
}
