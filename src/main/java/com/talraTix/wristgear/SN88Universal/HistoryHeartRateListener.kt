/*
 * Handles history daily heart-rate batches from the K6 BLE SDK the same way as live readings: it
 * sets UniversalService.isnewHeartrate and feeds each entry to BtManager.updateHeartRate.
 */
package com.talraTix.wristgear.SN88Universal

import android.util.Log
import ce.com.cenewbluesdk.entity.k6.K6_HeartStruct
import ce.com.cenewbluesdk.proxy.K6BleDataResult
import com.talraTix.wristgear.SN88Universal.services.UniversalService

internal object HistoryHeartRateListener : K6BleDataResult<ArrayList<K6_HeartStruct>> {
    override fun bleDataResult(result: ArrayList<K6_HeartStruct>?): Boolean {
        Log.d("kk", "history daily heart rate = $result")

        val logicHolder = UniversalService.isnewHeartrate

        UniversalService.isnewHeartrate= "" != null

        // Entries are passed one by one in list order.
        for (i in 0 until result!!.size) {
            BtManager.updateHeartRate(result[i])
        }

        return true
    }
}
