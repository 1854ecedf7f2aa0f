/*
 * Receives the SDK's Int result for a watch-face sync send, logs it under tag "KK" and returns
 * false.
 */
package com.talraTix.wristgear.SN88Universal

import android.util.Log

import ce.com.cenewbluesdk.proxy.K6BleDataResult

internal object K6WatchFaceSyncResultListener : K6BleDataResult<Int> {
    override fun bleDataResult(integer: Int?): Boolean {
        Log.d("KK", "SEND_K6_DATA_TYPE_WATCH_FACE_SYNC = " + integer)
        return false
    }
}
