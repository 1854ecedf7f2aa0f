/*
 * Logs the watch's drink-water reminder settings (on/off, start and end hour, interval) and
 * publishes the struct to BtManager.drinkingWaterReminder.
 */
package com.talraTix.wristgear.SN88Universal

import android.util.Log

import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_DRINK_ALARM
import ce.com.cenewbluesdk.proxy.K6BleDataResult

object DrinkWaterReminderListener: K6BleDataResult<K6_DATA_TYPE_DRINK_ALARM> {
    override fun bleDataResult(data: K6_DATA_TYPE_DRINK_ALARM): Boolean {
        Log.d("kk", "drink water reminder = $data")
        Log.d("kk", "drink water reminder =${data.onoff},${data.start_hour},${data.end_hour} , ${data.interval}")
        BtManager.drinkingWaterReminder.postValue(data)
        return true
    }
}
