/*
 * Receives the watch's find-phone value and only logs it, with no further action.
 */
package com.talraTix.wristgear.SN88Universal

import android.util.Log

import ce.com.cenewbluesdk.proxy.K6BleDataResult

object FindPhoneListener: K6BleDataResult<Int> {
    override fun bleDataResult(data: Int): Boolean {
        Log.d("KK", "FIND_PHONE = $data")
        return false
    }
}
