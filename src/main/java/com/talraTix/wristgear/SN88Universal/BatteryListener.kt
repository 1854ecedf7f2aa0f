/*
 * Publishes the battery level reported by the watch, which may be null, to
 * BtManager.batteryStatus.
 */
package com.talraTix.wristgear.SN88Universal

import android.util.Log

import ce.com.cenewbluesdk.proxy.K6BleDataResult

object BatteryListener: K6BleDataResult<Int?> {
    override fun bleDataResult(data: Int?): Boolean {
        Log.d("kk", "battery = $data")
        BtManager.batteryStatus.postValue(data)
        return true
    }
}
