/*
 * Turns the watch's find-phone value from the K6 BLE SDK into a "playphone" broadcast whose ring
 * extra tells the receiver whether to ring.
 */
package com.talraTix.wristgear.SN88Universal

import android.content.Intent
import android.util.Log
import ce.com.cenewbluesdk.proxy.K6BleDataResult
import com.talraTix.wristgear.SN88Universal.services.UniversalService

internal object PhoneFindListener : K6BleDataResult<Int> {
    override fun bleDataResult(i: Int?): Boolean {
        Log.d("kk", "find phone = $i")
        // Only 1 yields ring "1"; 0, any other number or null yields ring "0". Nothing is
        // broadcast while UniversalService.sContext is null.
        if (i != 1 || i == null) {
            if (UniversalService.sContext != null) {
                val intent = Intent()
                intent.setAction("playphone")
                intent.putExtra("ring", "0")
                Log.d("kk", "send for phone ring  = $i")
                UniversalService.sContext.sendBroadcast(intent)
            }
        } else {
            if (UniversalService.sContext != null) {
                val intent = Intent()
                intent.setAction("playphone")
                intent.putExtra("ring", "1")
                Log.d("kk", "send for phone ring  = $i")
                UniversalService.sContext.sendBroadcast(intent)
            }
        }

        return true
    }
}
