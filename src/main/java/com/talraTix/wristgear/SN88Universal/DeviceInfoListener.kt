/*
 * Publishes the device information struct reported by the watch to BtManager.deviceData for
 * observers.
 */
package com.talraTix.wristgear.SN88Universal

import android.util.Log

import ce.com.cenewbluesdk.entity.k6.K6_DevInfoStruct
import ce.com.cenewbluesdk.proxy.K6BleDataResult

object DeviceInfoListener: K6BleDataResult<K6_DevInfoStruct> {
    override fun bleDataResult(data: K6_DevInfoStruct): Boolean {
        Log.d("kk", "deviceInfo = $data")
        BtManager.deviceData.postValue(data)
        return true
    }

}
