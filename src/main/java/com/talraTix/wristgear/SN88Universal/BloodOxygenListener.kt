/*
 * Receives batches of real-time blood oxygen readings, logs each batch and writes it to
 * BtManager's log, then passes the readings to BtManager one by one.
 */
package com.talraTix.wristgear.SN88Universal

import android.util.Log

import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_REAL_O2
import ce.com.cenewbluesdk.proxy.K6BleDataResult

import java.util.ArrayList

object BloodOxygenListener: K6BleDataResult<ArrayList<K6_DATA_TYPE_REAL_O2>> {
    override fun bleDataResult(data: ArrayList<K6_DATA_TYPE_REAL_O2>): Boolean {
        Log.i("kk", "Blood Oxygen = $data")
        BtManager.writeLogs("Blood Oxygen = $data")
        // Readings are handed over in the order received, and an empty batch updates nothing.
        for(i in data.indices){
            BtManager.updateOxygenData(data[i])
        }
        return false
    }
}
