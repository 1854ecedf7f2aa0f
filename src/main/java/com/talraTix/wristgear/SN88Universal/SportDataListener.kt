/*
 * Passes each sport record from the watch to DataUpdate.StepdataUpdate and then to
 * BtManager.updateWorkoutData.
 */
package com.talraTix.wristgear.SN88Universal

import android.util.Log

import ce.com.cenewbluesdk.entity.k6.K6_Sport
import ce.com.cenewbluesdk.proxy.K6BleDataResult

import com.talraTix.wristgear.SN88Universal.Utils.DataUpdate

object SportDataListener : K6BleDataResult<ArrayList<K6_Sport>> {

    override fun bleDataResult(data: ArrayList<K6_Sport>): Boolean {
        Log.d("kk", "sport data = $data")
        BtManager.writeLogs("step data size array = ${data.size}")
        Log.d("kk", "step data size array = ${data.size}")
        // Both updates run for each record in received order, and an empty batch only logs a size
        // of 0.
        for (i in data.indices) {
        DataUpdate.getInstance().StepdataUpdate(data[i])
        BtManager.writeLogs("steps data update->${data[i]}")
        BtManager.updateWorkoutData(data[i])
    }
        return false
    }

}
