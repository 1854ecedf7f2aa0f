/*
 * Holds one Bluetooth scan result: the BluetoothDevice object alongside its name, address and
 * signal strength, plus a flag for a failed pairing. All fields are set in the constructor and can
 * be changed later through setters.
 */
package com.talraTix.wristgear.model.data;

import android.bluetooth.BluetoothDevice;

public class ScanData {
    String deviceName;
    String address;
    /**
     * Signal strength as an int, kept as passed in; nothing here converts or limits its range.
     */
    int rssi;
    private BluetoothDevice bluetoothDevice;
    boolean isPairError;

    /**
     * The device object comes first in the argument list, ahead of name, address and rssi.
     */
    public ScanData(BluetoothDevice mBluetoothDevice,String deviceName, String address, int rssi,boolean isPairError) {
        this.deviceName = deviceName;
        this.address = address;
        this.rssi = rssi;
        this.isPairError = isPairError;
        this.bluetoothDevice = mBluetoothDevice;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceName() {
        return this.deviceName;
    }


    public boolean getIsPairError() {
        return this.isPairError;
    }
    public void setPairError( boolean isPairError){
        this.isPairError = isPairError;
    }

    public String getAddress() {
        return this.address;
    }

    public int getRssi() {
        return this.rssi;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public void setBluetoothDevice(BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
    }

}
