/*
 * Posts the watch face file transfer progress, which may be null, to BtManager.dialFileProgress.
 */
package com.talraTix.wristgear.SN88Universal

import android.util.Log

import ce.com.cenewbluesdk.proxy.K6BleDataResult

object WatchFaceProgressListener : K6BleDataResult<Int?> {
    override fun bleDataResult(data: Int?): Boolean {
        Log.i("KK", "Sync watch face file $data %")
        BtManager.dialFileProgress.postValue(data)
        return true
    }
}
