/*
 * Logs the Int result of a language-setting send under tag "KK" and returns false with no other
 * handling.
 */
package com.talraTix.wristgear.SN88Universal

import android.util.Log

import ce.com.cenewbluesdk.proxy.K6BleDataResult

internal object LanguageSettingResultListener : K6BleDataResult<Int> {
    override fun bleDataResult(integer: Int?): Boolean {
        Log.d("KK", "LANGUAGE_SETTING = " + integer)
        return false
    }
}
