/*
 * Handles BLE scan hits by dropping devices already listed and parsing K6 manufacturer info from
 * the scan record. Devices that qualify are added to BtManager.mDeviceList, which is kept ordered
 * by signal strength and posted to deviceListLiveData.
 */
package com.talraTix.wristgear.SN88Universal

import android.bluetooth.le.ScanResult
import android.util.Log
import ce.com.cenewbluesdk.scan.CEScanDevBase
import ce.com.cenewbluesdk.scan.K6ManufacturerInfo
import com.talraTix.wristgear.App
import com.talraTix.wristgear.SN88Universal.Utils.SN88Constant
import com.talraTix.wristgear.model.ScanDeviceModel

internal object BtScanCallback : CEScanDevBase.FindBlueTooth5 {
    override fun findDev(i: Int, scanResult: ScanResult) {
        // skip devices that are already listed
        var isExist = false
        // Duplicates are matched by MAC address ignoring case, so a device reported again by a
        // later callback is skipped before any parsing.
        for (deviceModel in BtManager.mDeviceList) {
            if (deviceModel.bluetoothDevice?.address.equals(
                    scanResult.device.address, ignoreCase = true
                )
            ) {
                isExist = true
                break
            }
        }
        if (isExist) return
        val manufacturerInfo = K6ManufacturerInfo.parse(
            scanResult.scanRecord?.serviceUuids,
            scanResult.scanRecord?.manufacturerSpecificData
        )

        if (manufacturerInfo != null) {
            // The name is saved for every record that parses, including devices that the pid check
            // below then rejects.
            SN88Constant.setDeviceInfoName(
                App.mContext,
                manufacturerInfo.name
            )
            Log.i("KK", "display_id data " + manufacturerInfo.name)
        }
        // Only records that parse and carry a pid of 5 or more join the list; a null parse adds
        // nothing.
        if (manufacturerInfo != null && manufacturerInfo.pid >= 5) {
            BtManager.mDeviceList.add(
                ScanDeviceModel(
                    scanResult.device,
                    manufacturerInfo, scanResult.rssi
                )
            )
            if (BtManager.mDeviceList.size > 1) {
                // Strongest signal comes first, so rssi -45 sorts ahead of -70.
                BtManager.mDeviceList.sortByDescending { it.rssiValue }
            }
            BtManager.deviceListLiveData.postValue(BtManager.mDeviceList)
            Log.i("KK", "Find device：" + scanResult.device.name + " rssi:" + scanResult.rssi)
        }
    }
}
