/*
 * Wraps an Android BluetoothDevice with a mutable name, RSSI, parsed scan record, scan result and
 * a DeviceKind classification. Every constructor funnels into the seven-argument one, which infers
 * the kind when none is given. Equality and hashing use only the underlying BluetoothDevice, so
 * objects built from repeated scans of one device compare equal. The nested DeviceKind converts
 * numeric codes and names back into constants.
 */
package com.valbelia.bluetooth.bean;

import android.bluetooth.BluetoothDevice;
import android.os.ParcelUuid;
import android.text.TextUtils;

import com.valbelia.bluetooth.le.scanner.ScanRecord;
import com.valbelia.bluetooth.le.scanner.ScanResult;

import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * A Bluetooth LE device together with its name, RSSI and optional scan data.
 */
public class BluetoothLeDevice {

    public static final String DFU_TARGET_NAME = "DfuTarg";
    /**
     * Used when no RSSI was measured, as in the constructor that takes only a bare
     * BluetoothDevice.
     */
    private static final int DEFAULT_RSSI = -127;

    private final BluetoothDevice device;
    private final int deviceType;
    private String name;
    private int rssi;
    private ScanRecord scanRecord;
    private DeviceKind kind;
    private ScanResult scanResult;

    public BluetoothLeDevice(BluetoothDevice device, int deviceType) {
        // There is no scan record here, so the kind stays null unless deviceType is 2.
        this(device, device.getName(), DEFAULT_RSSI, null, null, deviceType);
    }

    public BluetoothLeDevice(ScanResult result, String name, int deviceType, DeviceKind kind) {
        // The device, RSSI and record all come from the scan result, but the name is passed in
        // rather than read from the record.
        this(result.getDevice(), name, result.getRssi(),
                result.getScanRecord(), result, deviceType, kind);
    }

    public BluetoothLeDevice(BluetoothDevice device, String name, int rssi, ScanRecord scanRecord,
                             ScanResult scanResult, int deviceType) {
        this(device, name, rssi, scanRecord, scanResult, deviceType, null);
    }

    public BluetoothLeDevice(BluetoothDevice device, String name, int rssi, ScanRecord scanRecord,
                             ScanResult scanResult, int deviceType, DeviceKind kind) {
        this.device = device;
        this.name = name;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
        this.scanResult = scanResult;
        this.deviceType = deviceType;
        // The kind is inferred only when the caller gave none. For example, deviceType 0 with a
        // record whose UUIDs match neither Android UUID ends as BLE, while deviceType 0 with a
        // null record leaves the kind null.
        if (kind == null) {
            // device type 2 is always treated as an MTK device
            if (deviceType == 2) {
                kind = DeviceKind.MTK;
            } else if (scanRecord != null) {
                // The UUID list may be null when the advertisement carried none, and the loop
                // stops at the first UUID that matches.
                List<ParcelUuid> uuids = scanRecord.getServiceUuids();
                if (uuids != null) {
                    for (ParcelUuid uuid : uuids) {
                        UUID u = uuid.getUuid();
                        if (u.equals(BleUuids.ANDROID_SERVICE_UUID) || u.equals(BleUuids.ANDROID_SERVICE_UUID_ALT)) {
                            kind = DeviceKind.Android;
                            break;
                        }
                    }
                }

                if (kind == null) {
                    kind = DeviceKind.BLE;
                }
            }
        }

        this.kind = kind;
    }

    private static String nameFromResult(ScanResult result) {
        return nameFromRecord(result.getDevice(), result.getScanRecord());
    }

    /**
     * The scan result's record is tried first, then the device name, so device.getName() can be
     * called twice when both give null.
     */
    private static String resolveName(BluetoothDevice device, ScanResult result) {
        String name = result != null ? nameFromResult(result) : null;
        if (name == null) {
            name = device.getName();
        }
        return name;
    }

    /**
     * The name advertised in the record wins over the name cached by the system for the device.
     */
    private static String nameFromRecord(BluetoothDevice device, ScanRecord record) {
        String name = null;

        if (record != null) {
            name = record.getDeviceName();
        }

        if (name == null) {
            name = device.getName();
        }
        return name;
    }

    public BluetoothDevice getDevice() {
        return this.device;
    }

    public int getDeviceType() {
        return this.deviceType;
    }

    public String getAddress() {
        return device.getAddress();
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getNameOrEmpty() {
        // Never returns null, so callers such as isDfuMode can call string methods on the result
        // directly.
        return name == null ? "" : name;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public byte[] getScanRecord() {
        // Returns the raw advertisement bytes, while getScanRecord2 returns the parsed object.
        return scanRecord != null ? scanRecord.getBytes() : null;
    }

    public ScanRecord getScanRecord2() {
        return scanRecord;
    }

    public void setScanRecord(ScanRecord scanRecord) {
        this.scanRecord = scanRecord;
    }

    public ScanResult getScanResult() {
        return scanResult;
    }

    public void setScanResult(ScanResult scanResult) {
        this.scanResult = scanResult;
    }

    public DeviceKind getKind() {
        return kind;
    }

    public void setKind(DeviceKind kind) {
        this.kind = kind;
    }

    public boolean isDfuMode() {
        String name = getNameOrEmpty();
        // This is a substring match, so any name containing "DfuTarg" counts, and a null name
        // counts as not being in DFU mode.
        return name.contains(DFU_TARGET_NAME);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(device.getAddress()).append(" ");
        // The space flag with width 4 keeps columns aligned: -127 prints as "-127" and -60 as "
        // -60".
        sb.append(String.format(Locale.ENGLISH, "% 4d", rssi)).append(" ");
        // A null name is printed as the text "null".
        sb.append(name).append(" ");
        sb.append(deviceType);
        return sb.toString();
    }

    @Override
    public boolean equals(Object other) {
        // Name, RSSI, kind and scan data are ignored here, which keeps equals consistent with
        // hashCode.
        return (other instanceof BluetoothLeDevice) && device.equals(((BluetoothLeDevice) other).device);
    }

    @Override
    public int hashCode() {
        return device.hashCode();
    }

    /**
     * Each constant carries a numeric code from 1 to 3 that fromValue and fromString map back to
     * it.
     */
    public enum DeviceKind {
        Android(1), BLE(2),
        MTK(3);

        private final int value;

        DeviceKind(int value) {
            this.value = value;
        }

        public static DeviceKind fromValue(int value) {
            // Converts the code to a decimal string and reuses fromString, so codes such as 0 or 4
            // give null.
            return fromString(String.valueOf(value));
        }

        public static DeviceKind fromString(String value) {
            if (TextUtils.isEmpty(value)) {
                return null;
            }

            switch (value) {
                case "1":
                    return Android;
                case "2":
                    return BLE;
                case "3":
                    return MTK;
            }

            return null;
        }

        public static DeviceKind fromName(String name) {
            if (TextUtils.isEmpty(name)) {
                return null;
            }

            // Upper-casing with the root locale makes the match case-insensitive, so "android" and
            // "Android" both give Android, and unknown names give null.
            switch (name.toUpperCase(Locale.ROOT)) {
                case "ANDROID":
                    return Android;
                case "BLE":
                    return BLE;
                case "MTK":
                    return MTK;
            }

            return null;
        }

        public int getValue() {
            return value;
        }
    }
}
