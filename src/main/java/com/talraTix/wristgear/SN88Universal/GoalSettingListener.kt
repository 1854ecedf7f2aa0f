/*
 * Receives target-alarm goal settings from the K6 BLE SDK, logs them, and posts the struct
 * unchanged to BtManager.goalsetting for observers.
 */
package com.talraTix.wristgear.SN88Universal

import android.util.Log
import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_TARGET_ALARM
import ce.com.cenewbluesdk.proxy.K6BleDataResult

internal object GoalSettingListener : K6BleDataResult<K6_DATA_TYPE_TARGET_ALARM> {
    override fun bleDataResult(input: K6_DATA_TYPE_TARGET_ALARM?): Boolean {
        Log.d("kk", "goal setting = $input")
        BtManager.goalsetting.postValue(
            input
        )
        return true
    }
}
