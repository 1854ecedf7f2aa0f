/*
 * Reacts to connection status changes from the SDK. Every status is logged and posted to
 * connectStatus. Status 0 reports a disconnect to BtManager and to any registered OTA screen.
 * Status 1 points the proxy at the current device address, tells BtManager it is connected and
 * finishes first-time pairing. It then pushes the time, the time format, the message and call
 * alerts and the phone's music volume to the watch.
 */
package com.talraTix.wristgear.SN88Universal

import android.media.AudioManager
import android.util.Log

import ce.com.cenewbluesdk.entity.CEDevData
import ce.com.cenewbluesdk.entity.k6.K6_CESyncTime
import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_CALL_ALARM
import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_MESSAGE_ALARM
import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_MUSIC_CONTROL
import ce.com.cenewbluesdk.entity.k6.K6_MixInfoStruct
import ce.com.cenewbluesdk.proxy.BleFactory
import ce.com.cenewbluesdk.proxy.K6BleDataResult
import ce.com.cenewbluesdk.uitl.TimeUtil

import com.talraTix.wristgear.App
import com.talraTix.wristgear.SN88Universal.Utils.SN88Constant
import com.talraTix.wristgear.view.ui.otaUpdate.UpdateOtaNoteActivity
import com.talraTix.wristgear.view.ui.services.NotificationService

import java.util.TimeZone

object ConnectStatusListener : K6BleDataResult<Int?> {
    override fun bleDataResult(data: Int?): Boolean {
        Log.i("KK", "connect status = $data")
        BtManager.writeLogs("connect status = $data")
        BtManager.connectStatus.postValue(data)
        // A disconnect is reported to BtManager first, and the OTA screen is told only if it has
        // registered its listener.
        if (data != null && data == 0) {
            val mListener = NotificationService.mListener
            BtManager.handleConnection(false)
            if (UpdateOtaNoteActivity.mListenerota != null) {
                UpdateOtaNoteActivity.mListenerota.connectionDisconnected()
            }
        }
        // Any other status, and null, is only logged and posted, then falls through to the final
        // return.
        if (data != null && data == 1) {
            Log.i("KK", "Pairing " + BleFactory.getInstance())
            BtManager.writeLogs("PairingConnected " + BleFactory.getInstance())
            BleFactory.getInstance().k6Proxy.setBlueAddress(BtManager.currentDeviceAddress.value)
            val macAddress = BtManager.currentDeviceAddress.value
            BtManager.handleConnection(true)
            val value = SN88Constant.getDeviceStatus(App.mContext)
            Log.d("kk", "value device$value")

            // A stored status of 0 means pairing was never finished on this phone, so the
            // pair-finish command is sent once and the status is saved as 1, which makes later
            // connections skip this step.
            if (value == 0) {
                Log.d("kk", "value device$value")
                BleFactory.getInstance().k6Proxy.sendHelper.sendDevicePairFinish(1);
                SN88Constant.setDeviceStatus(App.mContext, 1)
            }
                // Sync time, time format and device settings to the watch
                val now = TimeUtil.now()
                SN88Constant.getTimeFormat(App.mContext)
                // timeData follows the saved time format: a saved 1 gives 1, and any other value
                // gives 0. It goes into the sync-time struct as a byte.
                if (SN88Constant.getTimeFormat(App.mContext) == 1) {
                    BtManager.timeData = 1
                } else {
                    BtManager.timeData = 0
                }
                val time =
                    K6_CESyncTime(TimeUtil.now(), TimeZone.getDefault().getOffset(now), BtManager.timeData.toByte(), 1)
                val pro1 = K6_MixInfoStruct.Property(
                    104.toByte(), time.bytes)
                val pro1bytes = byteArrayOf(1, 255.toByte(), 255.toByte(), 0, 0)
                val pro2 = K6_MixInfoStruct.Property(
                    124.toByte(), pro1bytes)
                // The same time struct is sent twice, once inside the mixed-info packet next to
                // the second property and again alone through sendTime below.
                BleFactory.getInstance().k6Proxy.sendHelper
                    .sendMixInfo(K6_MixInfoStruct(listOf(pro1, pro2)))
                val devData = CEDevData(1, 109)
                devData.data = byteArrayOf(1)
                BleFactory.getInstance().k6Proxy.sendData(devData)
                BleFactory.getInstance().k6Proxy.sendHelper.sendTime(time)
                // The message and call alerts are switched on at every connect, whatever the watch
                // had set before.
                val msg_alarm = K6_DATA_TYPE_MESSAGE_ALARM()
                msg_alarm.onoff = 1.toByte()
                BleFactory.getInstance().k6Proxy.sendData(msg_alarm.toCEDevData())
                val call_alarm = K6_DATA_TYPE_CALL_ALARM()
                call_alarm.onoff = 1.toByte()
                BleFactory.getInstance().k6Proxy.sendData(call_alarm.toCEDevData())

            // Send the current music volume; the maximum step (15) is reported as 100
            val streamVolume = BtManager.mAudioManager!!.getStreamVolume(AudioManager.STREAM_MUSIC)
            // In this block, data is the payload buffer and shadows the method's status parameter.
            val data = ByteArray(15)
            if(streamVolume == 15){
                data[0] = 100
            } else{
                // For example, step 10 gives 60 and step 14 gives 84. Only the first byte is
                // filled, so the other 14 stay 0.
                data[0] = (streamVolume * 6).toByte()
            }
            val valuee = K6_DATA_TYPE_MUSIC_CONTROL(10,data)
            BleFactory.getInstance().k6Proxy.sendHelper.sendK6_DATA_TYPE_MUSIC_CONTROL(valuee);
            return true
        }
        return true
    }
}
