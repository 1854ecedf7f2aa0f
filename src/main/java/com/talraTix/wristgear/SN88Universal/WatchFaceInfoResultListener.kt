/*
 * Logs the Int result of a watch-face info send under tag "KK" and always returns false.
 */
package com.talraTix.wristgear.SN88Universal

import android.util.Log

import ce.com.cenewbluesdk.proxy.K6BleDataResult

internal object WatchFaceInfoResultListener : K6BleDataResult<Int> {
    override fun bleDataResult(integer: Int?): Boolean {
        Log.d("KK", "SEND_DATA_TYPE_WATCH_FACE_INFO = " + integer)
        return false
    }
}
