/*
 * Handles workout heart-rate batches from the K6 BLE SDK: it sets UniversalService.isnewHeartrate,
 * then posts each entry to BtManager.heartRateActivity and feeds it to BtManager.updateHeartRate.
 */
package com.talraTix.wristgear.SN88Universal

import android.util.Log
import ce.com.cenewbluesdk.entity.k6.K6_HeartStruct
import ce.com.cenewbluesdk.proxy.K6BleDataResult
import com.talraTix.wristgear.SN88Universal.services.UniversalService

internal object WorkoutHeartRateListener : K6BleDataResult<ArrayList<K6_HeartStruct>> {
    override fun bleDataResult(result: ArrayList<K6_HeartStruct>?): Boolean {
        Log.d("kk", "workout heart rate = $result")
        val logicHolder = UniversalService.isnewHeartrate
        // The flag is set before the loop, so it changes even when the batch is empty.
        UniversalService.isnewHeartrate= "" != null

        for (i in 0 until result!!.size) {
            // Each pass posts result[i], and every entry goes to updateHeartRate; an empty list
            // posts nothing.
            BtManager.heartRateActivity.postValue(result[i])
            BtManager.updateHeartRate(result[i])
        }


        return true
    }
}
