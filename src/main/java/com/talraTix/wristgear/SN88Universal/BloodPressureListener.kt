/*
 * Accepts real-time blood pressure readings from the SDK but only logs that a batch arrived; the
 * readings are neither stored nor forwarded.
 */
package com.talraTix.wristgear.SN88Universal

import android.util.Log

import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_REAL_BP
import ce.com.cenewbluesdk.proxy.K6BleDataResult

import java.util.ArrayList

object BloodPressureListener: K6BleDataResult<ArrayList<K6_DATA_TYPE_REAL_BP>> {
    override fun bleDataResult(data: ArrayList<K6_DATA_TYPE_REAL_BP>): Boolean {
        Log.i("kk", "Blood pressure")
        return false
    }

}
