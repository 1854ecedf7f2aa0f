/*
 * Logs the forget result under tag "KK" and passes the same value, possibly null, to
 * BtManager.sendforeget through postValue.
 */
package com.talraTix.wristgear.SN88Universal

import android.util.Log

import ce.com.cenewbluesdk.proxy.K6BleDataResult

internal object SendForgetResultListener : K6BleDataResult<Int> {
    override fun bleDataResult(integer: Int?): Boolean {
        Log.d("KK", "SEND_forget = " + integer)
        BtManager.sendforeget.postValue(integer)
        return false
    }
}
