/*
 * Logs the Int result of a time send under tag "KK"; a null result prints as "null".
 */
package com.talraTix.wristgear.SN88Universal

import android.util.Log

import ce.com.cenewbluesdk.proxy.K6BleDataResult

internal object SendTimeResultListener : K6BleDataResult<Int> {
    override fun bleDataResult(integer: Int?): Boolean {
        Log.d("KK", "SEND_TIME = " + integer)
        return false
    }
}
