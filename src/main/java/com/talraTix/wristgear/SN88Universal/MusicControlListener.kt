/*
 * Posts each music control code from the watch to musicControl, then passes the same code,
 * possibly null, to BtManager.handleMusic.
 */
package com.talraTix.wristgear.SN88Universal

import android.util.Log

import ce.com.cenewbluesdk.proxy.K6BleDataResult

object MusicControlListener: K6BleDataResult<Int?> {
    override fun bleDataResult(data: Int?): Boolean {
        Log.d("kk", "music control = $data")
        BtManager.musicControl.postValue(data)
        BtManager.handleMusic(data)
        return true
    }

}
