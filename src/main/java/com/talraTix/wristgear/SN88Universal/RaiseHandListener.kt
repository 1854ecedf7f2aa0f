/*
 * Receives the raise-wrist switch from the K6 BLE SDK, logs its onoff value, and posts the struct
 * to BtManager.raiseHand.
 */
package com.talraTix.wristgear.SN88Universal

import android.util.Log
import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_HAND_RISE_SWITCH
import ce.com.cenewbluesdk.proxy.K6BleDataResult

internal object RaiseHandListener : K6BleDataResult<K6_DATA_TYPE_HAND_RISE_SWITCH> {
    override fun bleDataResult(switch: K6_DATA_TYPE_HAND_RISE_SWITCH?): Boolean {
        Log.d("kk", "raise wrist setting = " + switch!!.onoff)
        BtManager.raiseHand.postValue(switch)
        return true
    }
}
