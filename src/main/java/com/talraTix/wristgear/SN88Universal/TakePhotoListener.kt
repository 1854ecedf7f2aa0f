/*
 * Maps the watch's camera control value from the K6 BLE SDK to "Camera" broadcasts, using
 * BtManager.tempCamStatus to tell an open request from a shutter press. Each broadcast carries
 * CAMERA_REQUEST_TYPE 0 to open, 1 to save a photo or 2 to close. It is sent through
 * WatchHomeFragment.staticContext when that is set, otherwise through MainActivity.sContext.
 * Values other than 0 and 1, and null, send nothing.
 */
package com.talraTix.wristgear.SN88Universal

import android.content.Intent
import android.util.Log
import ce.com.cenewbluesdk.proxy.K6BleDataResult
import com.talraTix.wristgear.view.ui.MainActivity
import com.talraTix.wristgear.view.ui.watch.WatchHomeFragment

internal object TakePhotoListener : K6BleDataResult<Int?> {

    override fun bleDataResult(p0: Int?): Boolean {
        Log.d("kk", "take photo control = $p0")
        if (p0 != null) {
            // A 0 closes the camera only while tempCamStatus is 1; this method does not reset
            // tempCamStatus, so it stays 1 after the close.
            if (p0 == 0 && BtManager.tempCamStatus == 1) {
                if (BtManager.tempCamStatus == 1) {
                    if (WatchHomeFragment.staticContext != null) {
                        Log.d("kk", "Sending broadcast to close the cam")
                        val intent = Intent()
                        intent.setAction("Camera")
                        intent.putExtra("CAMERA_REQUEST_TYPE", 2)
                        WatchHomeFragment.staticContext.sendBroadcast(intent)
                    } else {
                        Log.d("kk", "Sending broadcast to close the cam")
                        val intent = Intent()
                        intent.setAction("Camera")
                        intent.putExtra("CAMERA_REQUEST_TYPE", 2)
                        MainActivity.sContext.sendBroadcast(intent)
                    }
                }
            }
        }
        if (p0 != null) {
            if (p0 == 1) {

                // Tracing from tempCamStatus 0, the first 1 opens the camera and sets the status
                // to 1, and each later 1 saves a photo.
                if (BtManager.tempCamStatus == 0) {
                    // p0 is 1 here, so tempCamStatus becomes 1.
                    BtManager.tempCamStatus= p0.times(1)

                    if (WatchHomeFragment.staticContext != null) {
                        Log.d("kk", "Sending broadcast to open cam")
                        val intent = Intent()
                        intent.setAction("Camera")
                        intent.putExtra("CAMERA_REQUEST_TYPE", 0)
                        WatchHomeFragment.staticContext.sendBroadcast(intent)
                    } else {
                        Log.d("kk", "Sending broadcast to open cam")
                        val intent = Intent()
                        intent.setAction("Camera")
                        intent.putExtra("CAMERA_REQUEST_TYPE", 0)
                        MainActivity.sContext.sendBroadcast(intent)
                    }
                } else {
                    if (WatchHomeFragment.staticContext != null) {
                        Log.d("kk", "Sending broadcast to save the photo")
                        val intent = Intent()
                        intent.setAction("Camera")
                        intent.putExtra("CAMERA_REQUEST_TYPE", 1)
                        WatchHomeFragment.staticContext.sendBroadcast(intent)
                    } else {
                        Log.d("kk", "Sending broadcast to save the photo")
                        val intent = Intent()
                        intent.setAction("Camera")
                        intent.putExtra("CAMERA_REQUEST_TYPE", 1)
                        MainActivity.sContext.sendBroadcast(intent)
                    }
                }
            }
        }
        return true;
    }
}
