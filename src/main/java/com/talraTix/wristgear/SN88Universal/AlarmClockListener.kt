/*
 * Receives the watch's alarm list from the SDK, raises UniversalService's isNewAlarm flag and
 * publishes the list through BtManager's alarm LiveData for observers.
 */
package com.talraTix.wristgear.SN88Universal

import android.util.Log

import ce.com.cenewbluesdk.entity.k6.K6_SendAlarmInfoStruct
import ce.com.cenewbluesdk.proxy.K6BleDataResult

import com.talraTix.wristgear.SN88Universal.services.UniversalService

import java.util.ArrayList

object AlarmClockListener: K6BleDataResult<ArrayList<K6_SendAlarmInfoStruct>> {
    override fun bleDataResult(data: ArrayList<K6_SendAlarmInfoStruct>): Boolean {
        Log.d("kk", "alarm clock = $data")
        UniversalService.isNewAlarm = true
        // postValue hands the list to the main thread later, so if several lists arrive before it
        // runs, observers see only the last one.
        BtManager.alarmdataListLiveData.postValue(data);
        return true
    }
}
