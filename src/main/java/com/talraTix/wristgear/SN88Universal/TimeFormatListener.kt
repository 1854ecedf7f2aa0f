/*
 * Publishes the time sync struct reported by the watch, whose format field is logged, to
 * BtManager.timeFormat.
 */
package com.talraTix.wristgear.SN88Universal

import android.util.Log

import ce.com.cenewbluesdk.entity.k6.K6_CESyncTime
import ce.com.cenewbluesdk.proxy.K6BleDataResult

object TimeFormatListener: K6BleDataResult<K6_CESyncTime> {
    override fun bleDataResult(data: K6_CESyncTime): Boolean {
        Log.d("kk", "time format = ${data.format}")
        BtManager.timeFormat.postValue(data)
        return true
    }
}
