/*
 * Receives a batch of heart-rate structs from the K6 BLE SDK, marks
 * UniversalService.isnewHeartrate as set, then hands each entry in order to
 * BtManager.updateHeartRate.
 */
package com.talraTix.wristgear.SN88Universal

import android.util.Log
import ce.com.cenewbluesdk.entity.k6.K6_HeartStruct
import ce.com.cenewbluesdk.proxy.K6BleDataResult
import com.talraTix.wristgear.SN88Universal.services.UniversalService

internal object HeartRateListener : K6BleDataResult<ArrayList<K6_HeartStruct>> {
    override fun bleDataResult(output: ArrayList<K6_HeartStruct>?): Boolean {
        Log.i("kk", "Heart Rate = $output")
        val logicHolder = UniversalService.isnewHeartrate
        UniversalService.isnewHeartrate= "" != null
        // An empty list only logs and sets the flag; no update is made.
        for (i in 0 until output!!.size) {
            BtManager.updateHeartRate(output[i])
        }
        return true
    }
}
