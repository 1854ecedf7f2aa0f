/*
 * Converts each SDK sleep batch into the app's SleepData entries, stores them in
 * BtManager.sleepdata and hands the list to DataUpdate.
 */
package com.talraTix.wristgear.SN88Universal

import android.util.Log

import ce.com.cenewbluesdk.entity.k6.K6_Sleep
import ce.com.cenewbluesdk.proxy.K6BleDataResult

import com.talraTix.wristgear.SN88Universal.Models.SleepData
import com.talraTix.wristgear.SN88Universal.Utils.DataUpdate

import java.util.ArrayList

object SleepDataListener : K6BleDataResult<ArrayList<K6_Sleep>> {
    override fun bleDataResult(data: ArrayList<K6_Sleep>): Boolean {
        Log.i("Received", "Sleep data = $data")
        BtManager.writeLogs("Sleep data = $data")
        // A new list replaces the old one for every batch, so sleepdata holds only the latest
        // batch. An empty batch leaves it empty but still reaches SleepDataUpdate.
        BtManager.sleepdata = ArrayList()
        for (i in data.indices) {
            // Only the sleep type and time of each record are copied, in received order.
            BtManager.sleepdata.add(SleepData(data[i].sleepType, data[i].sleepTime))
            Log.i("Received_sleepdata", "Sleep data =${BtManager.sleepdata.size}")
            BtManager.writeLogs("Received_sleepdata${BtManager.sleepdata.size}")
        }
        DataUpdate.getInstance().SleepDataUpdate(BtManager.sleepdata)
        BtManager.writeLogs("Sleep data from kk :${BtManager.sleepdata}")
        return false
    }

}
