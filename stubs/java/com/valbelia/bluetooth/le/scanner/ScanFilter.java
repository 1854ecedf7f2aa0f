/*
 * Stand-in for the watch SDK (KCT BLE SDK, com.valbelia).
 */
package com.valbelia.bluetooth.le.scanner;

import android.os.ParcelUuid;

import java.util.Arrays;

public class ScanFilter {
    private final ParcelUuid serviceUuid;
    private final String deviceName;
    private final int manufacturerId;
    private final byte[] manufacturerData;

    private ScanFilter(ParcelUuid serviceUuid, String deviceName, int manufacturerId, byte[] manufacturerData) {
        this.serviceUuid = serviceUuid;
        this.deviceName = deviceName;
        this.manufacturerId = manufacturerId;
        this.manufacturerData = manufacturerData;
    }

    public boolean matches(ScanResult result) {
        ScanRecord record = result.getScanRecord();
        if (serviceUuid != null && (record == null || record.getServiceUuids() == null
                || !record.getServiceUuids().contains(serviceUuid))) return false;
        if (deviceName != null && (record == null || !deviceName.equals(record.getDeviceName()))) return false;
        if (manufacturerData != null) {
            byte[] data = record == null ? null : record.getManufacturerSpecificData(manufacturerId);
            if (data == null || data.length < manufacturerData.length
                    || !Arrays.equals(Arrays.copyOf(data, manufacturerData.length), manufacturerData)) return false;
        }
        return true;
    }

    public static class Builder {
        private ParcelUuid serviceUuid;
        private String deviceName;
        private int manufacturerId = -1;
        private byte[] manufacturerData;

        public Builder setServiceUuid(ParcelUuid serviceUuid) {
            this.serviceUuid = serviceUuid;
            return this;
        }

        public Builder setDeviceName(String deviceName) {
            this.deviceName = deviceName;
            return this;
        }

        public Builder setManufacturerData(int manufacturerId, byte[] manufacturerData) {
            this.manufacturerId = manufacturerId;
            this.manufacturerData = manufacturerData;
            return this;
        }

        public ScanFilter build() {
            return new ScanFilter(serviceUuid, deviceName, manufacturerId, manufacturerData);
        }
    }
}
