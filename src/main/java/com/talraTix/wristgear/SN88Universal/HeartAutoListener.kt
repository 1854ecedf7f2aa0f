/*
 * Receives the automatic heart-rate detection switch from the K6 BLE SDK, logs its autoHROnoff
 * value, and posts the struct to BtManager.autoheartrate.
 */
package com.talraTix.wristgear.SN88Universal

import android.util.Log
import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_HEART_AUTO_SWITCH
import ce.com.cenewbluesdk.proxy.K6BleDataResult

internal object HeartAutoListener : K6BleDataResult<K6_DATA_TYPE_HEART_AUTO_SWITCH> {
    override fun bleDataResult(p0: K6_DATA_TYPE_HEART_AUTO_SWITCH?): Boolean {
        Log.d("kk", "heart rate detection setting  = " + p0!!.autoHROnoff)
        BtManager.autoheartrate.postValue(p0)
        return true
    }
}
