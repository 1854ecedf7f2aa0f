/*
 * Logs the watch's sedentary reminder settings, including repeat and start hour, and publishes the
 * whole struct to BtManager.sedentaryReminder.
 */
package com.talraTix.wristgear.SN88Universal

import android.util.Log

import ce.com.cenewbluesdk.entity.k6.K6_SittingRemind
import ce.com.cenewbluesdk.proxy.K6BleDataResult

object SedentaryReminderListener: K6BleDataResult<K6_SittingRemind> {
    override fun bleDataResult(data: K6_SittingRemind): Boolean {
        Log.d("kk", "sedentary reminder = $data")
        Log.d("kk", "sedentary reminder =${data.repeat.toInt()}time${data.start_time_hour}")
        BtManager.sedentaryReminder.postValue(data)
        return true
    }
}
