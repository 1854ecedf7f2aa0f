/*
 * Logs the Int result reported for pair-finish under tag "KK" and returns false; nothing else
 * reacts to it.
 */
package com.talraTix.wristgear.SN88Universal

import android.util.Log

import ce.com.cenewbluesdk.proxy.K6BleDataResult

internal object PairFinishResultListener : K6BleDataResult<Int> {
    override fun bleDataResult(integer: Int?): Boolean {
        Log.d("KK", "PAIR_FINISH = " + integer)
        return false
    }
}
