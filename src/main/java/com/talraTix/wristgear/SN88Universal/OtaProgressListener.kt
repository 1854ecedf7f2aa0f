/*
 * Forwards OTA progress values to the OTA screen's listener, when one is registered, and posts
 * each value to BtManager.dialOtaProgress.
 */
package com.talraTix.wristgear.SN88Universal

import android.util.Log

import ce.com.cenewbluesdk.proxy.K6BleDataResult

import com.talraTix.wristgear.view.ui.otaUpdate.UpdateOtaNoteActivity

object OtaProgressListener : K6BleDataResult<Any?> {
    override fun bleDataResult(data: Any?): Boolean {
        Log.d("kk", "OTA progress = $data")
        if (UpdateOtaNoteActivity.mListenerota != null){
            // The untyped payload is cast to Int for the screen's callback, while the LiveData
            // gets it unchanged.
            UpdateOtaNoteActivity.mListenerota.progress_ongoing(data as Int)
        }
        BtManager.dialOtaProgress.postValue(data)
        return true
    }
}
