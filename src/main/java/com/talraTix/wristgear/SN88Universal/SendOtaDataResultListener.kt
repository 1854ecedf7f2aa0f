/*
 * Logs the Int result of an OTA data send under tag "KK" and always returns false.
 */
package com.talraTix.wristgear.SN88Universal

import android.util.Log

import ce.com.cenewbluesdk.proxy.K6BleDataResult

internal object SendOtaDataResultListener : K6BleDataResult<Int> {
    override fun bleDataResult(integer: Int?): Boolean {
        Log.d("KK", "SEND_OTA_DATA = " + integer)
        return false
    }
}
