/*
 * Holds one scan hit: the Bluetooth device, its manufacturer info and its signal strength.
 */
package com.talraTix.wristgear.model

import android.bluetooth.BluetoothDevice

import ce.com.cenewbluesdk.scan.K6ManufacturerInfo

open class ScanDeviceModel(
    bluetoothDevice: BluetoothDevice,
    manufacturerInfo: K6ManufacturerInfo,
    rssiValue: Int
) {
    /**
     * The constructor takes non-null values, but these fields are nullable vars, so holders can
     * clear or replace them later.
     */
    var bluetoothDevice: BluetoothDevice? = bluetoothDevice
    var manufacturerInfo: K6ManufacturerInfo? = manufacturerInfo
    var rssiValue: Int? = rssiValue
}
