/*
 * Publishes each call control code from the watch to phone_disc and, for code 2, broadcasts a
 * "calldisconnect" intent from the service context.
 */
package com.talraTix.wristgear.SN88Universal

import android.content.Intent
import android.util.Log

import ce.com.cenewbluesdk.proxy.K6BleDataResult

import com.talraTix.wristgear.SN88Universal.services.UniversalService

object CallControlListener : K6BleDataResult<Int?> {
    override fun bleDataResult(data: Int?): Boolean {
        Log.d("kk->call", "call control = $data")
        BtManager.phone_disc.postValue(data)
        // Every value, including null, has already been posted above, but only code 2 sends the
        // broadcast, and only while UniversalService holds a context.
        if (UniversalService.sContext != null && data != null && data == 2){
            val intentReply = Intent()
            intentReply.action = "calldisconnect"
            UniversalService.sContext.sendBroadcast(intentReply)
        }

        return true
    }
}
