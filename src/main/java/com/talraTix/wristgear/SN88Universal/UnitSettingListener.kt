/*
 * Receives the unit-setting struct from the K6 BLE SDK and only logs it; the values are not stored
 * or posted.
 */
package com.talraTix.wristgear.SN88Universal

import android.util.Log
import ce.com.cenewbluesdk.entity.k6.K6_UnitSettingStruct
import ce.com.cenewbluesdk.proxy.K6BleDataResult

internal object UnitSettingListener : K6BleDataResult<K6_UnitSettingStruct> {
    override fun bleDataResult(p0: K6_UnitSettingStruct?): Boolean {
        Log.d("kk", "unit setting = $p0")
        return true
    }
}
