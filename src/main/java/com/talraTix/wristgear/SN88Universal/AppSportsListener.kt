/*
 * Receives app-sport structs from the K6 BLE SDK, logs the struct and its status, and republishes
 * it through BtManager.activitiesAction; unlike the other listeners here it returns false.
 */
package com.talraTix.wristgear.SN88Universal

import android.util.Log
import ce.com.cenewbluesdk.entity.k6.K6_SEND_APP_SPORT_STRUCT
import ce.com.cenewbluesdk.proxy.K6BleDataResult

internal object AppSportsListener : K6BleDataResult<K6_SEND_APP_SPORT_STRUCT> {
    override fun bleDataResult(p0: K6_SEND_APP_SPORT_STRUCT?): Boolean {
        Log.d("kk", "appsports = $p0")
        Log.d("kk", "appsports status =" + p0!!.status)
        BtManager.activitiesAction.postValue(
            p0
        )
        return false
    }
}
