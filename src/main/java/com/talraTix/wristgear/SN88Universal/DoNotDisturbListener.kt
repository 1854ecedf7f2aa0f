/*
 * Receives the watch's do-not-disturb summary from the K6 BLE SDK, logs it with its switch value,
 * and posts it to BtManager.donotdisturbData.
 */
package com.talraTix.wristgear.SN88Universal

import android.util.Log
import ce.com.cenewbluesdk.entity.k6.K6NoDisturbSummary
import ce.com.cenewbluesdk.proxy.K6BleDataResult

internal object DoNotDisturbListener : K6BleDataResult<K6NoDisturbSummary> {
    override fun bleDataResult(output: K6NoDisturbSummary?): Boolean {
        Log.d("kk", "do not disturb = $output" + "switch value" + output!!.getSwit())
        BtManager.donotdisturbData.postValue(output)
        return true
    }
}
