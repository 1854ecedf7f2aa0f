/*
 * Logs the raise-hand result under tag "KK" and passes the same value, null included, to
 * BtManager.raiseHandstatus through postValue.
 */
package com.talraTix.wristgear.SN88Universal

import android.util.Log

import ce.com.cenewbluesdk.proxy.K6BleDataResult

internal object RaiseHandResultListener : K6BleDataResult<Int> {
    override fun bleDataResult(integer: Int?): Boolean {
        Log.d("KK", "Raise_hand = " + integer)
        BtManager.raiseHandstatus.postValue(integer)
        return false
    }
}
