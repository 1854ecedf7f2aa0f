/*
 * Logs the Int result of the watch-face and notification settings send under tag "KK" and returns
 * false.
 */
package com.talraTix.wristgear.SN88Universal

import android.util.Log

import ce.com.cenewbluesdk.proxy.K6BleDataResult

internal object WatchFaceAndNotificationSetResultListener : K6BleDataResult<Int> {
    override fun bleDataResult(integer: Int?): Boolean {
        Log.d("KK", "SEND_WATCH_FACE_AND_NOTIFICATION_SET = " + integer)
        return false
    }
}
