/*
 * Receives the mixed-info struct from the K6 BLE SDK and only logs it; nothing is stored or
 * posted.
 */
package com.talraTix.wristgear.SN88Universal

import android.util.Log
import ce.com.cenewbluesdk.entity.k6.K6_MixInfoStruct
import ce.com.cenewbluesdk.proxy.K6BleDataResult

internal object MixInfoListener : K6BleDataResult<K6_MixInfoStruct> {
    override fun bleDataResult(p0: K6_MixInfoStruct?): Boolean {
        Log.d("kk", "mixInfo = $p0")
        return true
    }
}
