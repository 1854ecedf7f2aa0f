/*
 * Bridges a BLE watch SDK to the app's UI and storage. startScan runs initBLE, which hands the
 * Context to BleFactory, registers receive and send-result callbacks, and starts a scanner. Each
 * callback pushes the decoded payload into one of the MutableLiveData fields for screens to
 * observe. Music-control codes become media key events or volume steps. Outgoing commands
 * (pairing, notices, calls, disconnects) go through BleFactory.getInstance().k6Proxy. Heart-rate
 * and blood-oxygen readings are written to the Room database from AppModule, and connection
 * changes are passed to the static listeners of several fragments and MainActivity.
 */
package com.talraTix.wristgear.SN88Universal

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.SystemClock
import android.util.Log
import android.view.KeyEvent

import androidx.lifecycle.MutableLiveData

import ce.com.cenewbluesdk.entity.k6.K6NoDisturbSummary
import ce.com.cenewbluesdk.entity.k6.K6_CESyncTime
import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_DRINK_ALARM
import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_HAND_RISE_SWITCH
import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_HEART_AUTO_SWITCH
import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_REAL_O2
import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_TARGET_ALARM
import ce.com.cenewbluesdk.entity.k6.K6_DevInfoStruct
import ce.com.cenewbluesdk.entity.k6.K6_HeartStruct
import ce.com.cenewbluesdk.entity.k6.K6_MessageNoticeStruct
import ce.com.cenewbluesdk.entity.k6.K6_MixInfoStruct
import ce.com.cenewbluesdk.entity.k6.K6_SEND_APP_SPORT_STRUCT
import ce.com.cenewbluesdk.entity.k6.K6_SendAlarmInfoStruct
import ce.com.cenewbluesdk.entity.k6.K6_SittingRemind
import ce.com.cenewbluesdk.entity.k6.K6_Sport
import ce.com.cenewbluesdk.proxy.BleFactory
import ce.com.cenewbluesdk.proxy.IK6AnalysiDevRcvDataManager
import ce.com.cenewbluesdk.proxy.IK6SendDataManager
import ce.com.cenewbluesdk.proxy.K6BleDataResult
import ce.com.cenewbluesdk.scan.CEScanDevBase
import ce.com.cenewbluesdk.scan.CEScanDev_4_Android5

import com.talraTix.wristgear.App
import com.talraTix.wristgear.SN88Universal.Models.AlarmSetting
import com.talraTix.wristgear.SN88Universal.Models.BloodOxygendata
import com.talraTix.wristgear.SN88Universal.Models.MixWorkoutSportsData
import com.talraTix.wristgear.SN88Universal.Models.SleepData
import com.talraTix.wristgear.SN88Universal.Models.SportsDailyHeartRate
import com.talraTix.wristgear.SN88Universal.Models.SportsHearRate
import com.talraTix.wristgear.SN88Universal.Models.WorkoutSportsData
import com.talraTix.wristgear.SN88Universal.Utils.SN88Constant
import com.talraTix.wristgear.SN88Universal.services.UniversalService
import com.talraTix.wristgear.di.module.AppModule
import com.talraTix.wristgear.model.ScanDeviceModel
import com.talraTix.wristgear.model.data.HeartRateIntegers
import com.talraTix.wristgear.model.db.EveryDayHeartRate
import com.talraTix.wristgear.view.ui.MainActivity
import com.talraTix.wristgear.view.ui.custom.PhoneStateReceiver
import com.talraTix.wristgear.view.ui.home.StepsFragment
import com.talraTix.wristgear.view.ui.onboarding.ScanFragment
import com.talraTix.wristgear.view.ui.profile.ProfileFragment
import com.talraTix.wristgear.view.ui.watch.WatchHomeFragment
import com.github.mikephil.charting.utils.Utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

object BtManager {

    var isAppInFront: Int = 0
    /**
     * Set only through setCurrentDevice, which skips null addresses, so the last non-null address
     * stays in place.
     */
    var currentDeviceAddress = MutableLiveData<String>()

    var deviceListLiveData = MutableLiveData<ArrayList<ScanDeviceModel>>()
    /**
     * Holds the Int that the SDK delivers with RCVD_BLUE_CONNECT_STATE_CHANGE, exactly as
     * received.
     */
    var connectStatus = MutableLiveData<Int>()

    /**
     * Filled by the send-result callback for SEND_FORGET_DISTURB_k6, not by data the watch sends
     * on its own.
     */
    var sendforeget = MutableLiveData<Int>()

    var batteryStatus = MutableLiveData<Int>()

    /**
     * Receives the Int from RCVD_FIND_PHONE_k6 each time the watch asks for the phone.
     */
    var phone_disc = MutableLiveData<Int>()
    var timeData: Int = 0
    var activitiesAction = MutableLiveData<K6_SEND_APP_SPORT_STRUCT?>()

    /**
     * Holds the whole list from one RCVD_DATA_TYPE_REAL_O2 packet; updateOxygenData stores single
     * readings separately.
     */
    var bloodOxygen=MutableLiveData<ArrayList<K6_DATA_TYPE_REAL_O2>?>()

    var tempCamStatus: Int = 0

    /**
     * Holds the setting the watch reports. raiseHandstatus below holds the result of sending that
     * setting.
     */
    var raiseHand = MutableLiveData<K6_DATA_TYPE_HAND_RISE_SWITCH>()
    var raiseHandstatus = MutableLiveData<Int>()

    /**
     * Posted with every RCVD_BLE_FILE_DOWNLOAD_PROGRESS value. dialOtaProgress is typed Any
     * because the OTA callback payload is passed on untyped.
     */
    var dialFileProgress = MutableLiveData<Int>()

    var dialOtaProgress = MutableLiveData<Any>()


    var deviceData = MutableLiveData<K6_DevInfoStruct?>()
    private var alarmdata = ArrayList<AlarmSetting>()

    var alarmdataListLiveData = MutableLiveData<ArrayList<K6_SendAlarmInfoStruct>>()

    var drinkingWaterReminder = MutableLiveData<K6_DATA_TYPE_DRINK_ALARM>()
    var sedentaryReminder = MutableLiveData<K6_SittingRemind>()
    var autoheartrate = MutableLiveData<K6_DATA_TYPE_HEART_AUTO_SWITCH>()
    var timeFormat = MutableLiveData<K6_CESyncTime>()

    var musicControl = MutableLiveData<Int?>()

    /**
     * Assigned in initBLE only when UniversalService.sContext is non-null. While it is null, the
     * track and volume branches of handleMusic do nothing.
     */
    var mAudioManager: AudioManager? = null

    var goalsetting = MutableLiveData<K6_DATA_TYPE_TARGET_ALARM?>()

    var sportsDailyHistoryHeartRate = MutableLiveData<SportsDailyHeartRate?>()
    var workoutData = MutableLiveData<WorkoutSportsData>()
    var sleepdata = ArrayList<SleepData>()
    var sleepdataListLiveData = MutableLiveData<ArrayList<SleepData>>()

    /**
     * True after startScan has created a scanner and false after stopScan. startScan uses it to
     * stop the previous scan before starting another.
     */
    private var mScanning = false
    private var sportsHearRate = ArrayList<SportsHearRate>()
    var heartdataListLiveData = MutableLiveData<ArrayList<K6_HeartStruct>>()

    var heartRateActivity = MutableLiveData<K6_HeartStruct?>()

    var donotdisturbData = MutableLiveData<K6NoDisturbSummary>()

    var mixsportsdata = ArrayList<MixWorkoutSportsData>()
    var mixsportsdataListLiveData =
        MutableLiveData<ArrayList<MixWorkoutSportsData>>()

    var takePhotoControl = MutableLiveData<Int>()

    private var ceScanDev: CEScanDev_4_Android5? = null

    var mDeviceList: ArrayList<ScanDeviceModel> = ArrayList()

    private val refreshRequestReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            TODO("Not yet implemented")
        }
    }


    /**
     * postValue lets this be called from any thread, and the observers see the new address on the
     * main thread.
     */
    fun setCurrentDevice(address: String?) {
        address?.let {
            currentDeviceAddress.postValue(address)
        }
    }

    /**
     * Returns null when context is null; startScan then skips starting a scan. Found devices go to
     * BtScanCallback.
     */
    private fun initBluetoothScanner(context: Context?): CEScanDev_4_Android5? {
        // The return inside let leaves the whole function, so the null return below runs only when
        // context is null.
        context?.let {
            return CEScanDev_4_Android5(
                context, BtScanCallback
            )
        }
        return null
    }


    /**
     * Runs on every startScan, so the listeners and the audio manager are set up again on each
     * scan. The audio manager comes from UniversalService.sContext, not from the passed context.
     */
    private fun initBLE(context: Context) {
        // The result is unused. This call gives the Context to the factory before the
        // argument-free getInstance() calls below.
        BleFactory.getInstance(context).k6Proxy
        val mK6AnalysisDevRecDataManager =
            BleFactory.getInstance().k6Proxy.k6AnalysiDevManager
        setBlueToothDataReceiveListener(mK6AnalysisDevRecDataManager)
        val sendHelper = BleFactory.getInstance().k6Proxy.sendHelper
        setBlueToothDataSendResultListener(sendHelper)
        if (UniversalService.sContext != null)
            mAudioManager =
                UniversalService.sContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    /**
     * format and mdFormat are narrowed with toByte, so only values from -128 to 127 arrive
     * unchanged; 200, for example, becomes -56. The struct is wrapped as a single property of a
     * mix-info packet.
     */
    private fun syncTime(curTime: Long, offsetLong: Long, format: Int, mdFormat: Int) {
        val sp = K6_CESyncTime(
            curTime, offsetLong, format.toByte(), mdFormat.toByte()
        )
        // 104 is the mix-info property type for time sync
        val property =
            K6_MixInfoStruct.Property(104.toByte(), sp.bytes)
        BleFactory.getInstance().k6Proxy.sendHelper
            .sendMixInfo(K6_MixInfoStruct(listOf(property)))
    }

    /**
     * Registers a callback for each outgoing command type, keyed by the SDK's string name. Only
     * the HAND_RISE_SWITCH and FORGET_DISTURB results are forwarded, to raiseHandstatus and
     * sendforeget. The other callbacks return true without reading the result.
     */
    private fun setBlueToothDataSendResultListener(mK6SendDataManager: IK6SendDataManager) {
        mK6SendDataManager.addSendDataResultListner(
            "SEND_DATA_TYPE_FIND_PHONE",
            K6BleDataResult<Any> { true }
        )
        mK6SendDataManager.addSendDataResultListner(
            "SEND_K6_DATA_TYPE_REAL_ECG",
            K6BleDataResult<Any> { true }
        )
        mK6SendDataManager.addSendDataResultListner(
            "SEND_PAIR_FINISH_k6",
            K6BleDataResult<Any> { true }
        )
        mK6SendDataManager.addSendDataResultListner(
            "SEND_DATA_TYPE_HAND_RISE_SWITCH",
            K6BleDataResult<Int> {
                raiseHandstatus.postValue(it)
                true
            }
        )
        mK6SendDataManager.addSendDataResultListner(
            "SEND_OTA_DATA_k6",
            K6BleDataResult<Any> { true }
        )
        mK6SendDataManager.addSendDataResultListner(
            "SEND_FORGET_DISTURB_k6",
            K6BleDataResult<Int> {
                sendforeget.postValue(it)
                true
            }
        )
        mK6SendDataManager.addSendDataResultListner(
            "SEND_WATCH_FACE_AND_NOTIFICATION_SET_k6",
            K6BleDataResult<Any> { true }
        )
        mK6SendDataManager.addSendDataResultListner(
            "SEND_DATA_TYPE_WATCH_FACE_INFO",
            K6BleDataResult<Any> { true }
        )
        mK6SendDataManager.addSendDataResultListner(
            "SEND_K6_DATA_TYPE_WATCH_FACE_SYNC",
            K6BleDataResult<Any> { true }
        )
        mK6SendDataManager.addSendDataResultListner(
            "SEND_TIME_k6",
            K6BleDataResult<Any> { true }
        )

    }

    /**
     * Each key string names an incoming packet type, and the generic parameter is the payload type
     * the handler expects for it. Handlers use postValue, so they may run on any thread. If
     * several values arrive before the main thread runs, observers see only the latest one.
     */
    private fun setBlueToothDataReceiveListener(mK6AnalysisDevRevDataManager: IK6AnalysiDevRcvDataManager) {
        mK6AnalysisDevRevDataManager.addBleDataResultListner(
            "RCVD_DATA_TYPE_DEV_SYNC",
            K6BleDataResult<Any> { true }
        )
        mK6AnalysisDevRevDataManager.addBleDataResultListner(
            "RCVD_APP_SPORT",
            K6BleDataResult<K6_SEND_APP_SPORT_STRUCT> {
                activitiesAction.postValue(it)
                true
            }
        )
        mK6AnalysisDevRevDataManager.addBleDataResultListner(
            "RCVD_devInfo_k6",
            K6BleDataResult<K6_DevInfoStruct> {
                deviceData.postValue(it)
                true
            }
        )
        mK6AnalysisDevRevDataManager.addBleDataResultListner(
            "RCVD_battery_k6",
            K6BleDataResult<Int> {
                batteryStatus.postValue(it)
                true
            }
        )
        mK6AnalysisDevRevDataManager.addBleDataResultListner(
            "RCVD_ALARM_k6",
            K6BleDataResult<ArrayList<K6_SendAlarmInfoStruct>> {
                alarmdataListLiveData.postValue(it)
                true
            }
        )
        mK6AnalysisDevRevDataManager.addBleDataResultListner(
            "RCVD_SITTING_REMIND_k6",
            K6BleDataResult<K6_SittingRemind> {
                sedentaryReminder.postValue(it)
                true
            }
        )
        // The raw code is published for observers and also acted on at once through handleMusic,
        // so the media action does not depend on any screen being open.
        mK6AnalysisDevRevDataManager.addBleDataResultListner(
            "RCVD_MUSIC_CONTROL_k6",
            K6BleDataResult<Int> {
                musicControl.postValue(it)
                handleMusic(it)
                true
            }
        )
        mK6AnalysisDevRevDataManager.addBleDataResultListner(
            "RCVD_K6_DATA_TYPE_DRINK_ALARM",
            K6BleDataResult<K6_DATA_TYPE_DRINK_ALARM> {
                drinkingWaterReminder.postValue(it)
                true
            }
        )
        mK6AnalysisDevRevDataManager.addBleDataResultListner(
            "RCVD_TIME_TYPE",
            K6BleDataResult<K6_CESyncTime> {
                timeFormat.postValue(it)
                true
            }
        )
        mK6AnalysisDevRevDataManager.addBleDataResultListner(
            "RCVD_FIND_PHONE_k6",
            K6BleDataResult<Int> {
                phone_disc.postValue(it)
                true
            }
        )
        mK6AnalysisDevRevDataManager.addBleDataResultListner(
            "RCVD_NO_DISTURB_k6",
            K6BleDataResult<K6NoDisturbSummary> {
                donotdisturbData.postValue(it)
                true
            }
        )
        mK6AnalysisDevRevDataManager.addBleDataResultListner(
            "RCVD_K6_DATA_TYPE_HAND_RISE_SWITCH",
            K6BleDataResult<K6_DATA_TYPE_HAND_RISE_SWITCH> {
                raiseHand.postValue(it)
                true
            }
        )
        mK6AnalysisDevRevDataManager.addBleDataResultListner(
            "RCVD_K6_DATA_TYPE_HEART_AUTO_SWITCH",
            K6BleDataResult<K6_DATA_TYPE_HEART_AUTO_SWITCH> {
                autoheartrate.postValue(it)
                true
            }
        )
        mK6AnalysisDevRevDataManager.addBleDataResultListner(
            "RCVD_TYPE_TARGET_ALARM",
            K6BleDataResult<K6_DATA_TYPE_TARGET_ALARM> {
                goalsetting.postValue(it)
                true
            }
        )
        mK6AnalysisDevRevDataManager.addBleDataResultListner(
            "RCVD_TAKE_PHOTOS_k6",
            K6BleDataResult<Int> {
                takePhotoControl.postValue(it)
                true
            }
        )
        mK6AnalysisDevRevDataManager.addBleDataResultListner(
            "RCVD_DEV_UNITSET_k6",
            K6BleDataResult<Any> { true }
        )
        mK6AnalysisDevRevDataManager.addBleDataResultListner(
            "RCVD_Daily_Heart_k6",
            K6BleDataResult<ArrayList<K6_HeartStruct>> {
                heartdataListLiveData.postValue(it)
                true
            }
        )

        mK6AnalysisDevRevDataManager.addBleDataResultListner(
            "RCVD_Sport_Heart_k6",
            K6BleDataResult<Any> { true }
        )

        mK6AnalysisDevRevDataManager.addBleDataResultListner(
            "RCVD_SPORT_HEART_FOR_SHOW",
            K6BleDataResult<K6_HeartStruct> {
                heartRateActivity.postValue(it)
                true
            }
        )
        mK6AnalysisDevRevDataManager.addBleDataResultListner(
            "RCVD_MIX_SPORT_DATA_k6",
            K6BleDataResult<Any> { true }
        )
        mK6AnalysisDevRevDataManager.addBleDataResultListner(
            "RCVD_SPORT_DATA_k6",
            K6BleDataResult<Any> { true }
        )
        mK6AnalysisDevRevDataManager.addBleDataResultListner(
            "RCVD_SLEEP_DATA_k6",
            K6BleDataResult<Any> { true }
        )
        // This is the only handler that tracks the link state. handleConnection is not called from
        // here.
        mK6AnalysisDevRevDataManager.addBleDataResultListner(
            "RCVD_BLUE_CONNECT_STATE_CHANGE",
            K6BleDataResult<Int> {
                connectStatus.postValue(it)
                true
            }
        )
        mK6AnalysisDevRevDataManager.addBleDataResultListner(
            "RCVD_dealPhoneControl_k6",
            K6BleDataResult<Any> { true }
        )
        mK6AnalysisDevRevDataManager.addBleDataResultListner(
            "RCVD_BLE_FILE_DOWNLOAD_PROGRESS",
            K6BleDataResult<Int> {
                dialFileProgress.postValue(it)
                true
            }
        )
        mK6AnalysisDevRevDataManager.addBleDataResultListner(
            "RCVD_OTA_PROGRESS_k6",
            K6BleDataResult<Any> {
                dialOtaProgress.postValue(it)
                true
            }
        )
        mK6AnalysisDevRevDataManager.addBleDataResultListner(
            "RCVD_DATA_TYPE_REAL_O2",
            K6BleDataResult<ArrayList<K6_DATA_TYPE_REAL_O2>> {
                bloodOxygen.postValue(it)
                true
            }
        )
        mK6AnalysisDevRevDataManager.addBleDataResultListner(
            "RCVD_DATA_TYPE_REAL_BP",
            K6BleDataResult<Any> { true }
        )

    }

    // 4: previous track, 5: next track, 6: play/pause, 8: volume up, 9: volume down
    fun handleMusic(it: Int?) {
        mAudioManager?.isMusicActive
        if (it != null && it == 4) {
            val uptimeMillis = SystemClock.uptimeMillis()
            // Down time and event time are both the current uptime, and the repeat count is 0,
            // which describes a single fresh press.
            val event = KeyEvent(
                uptimeMillis, uptimeMillis, KeyEvent.ACTION_DOWN,
                KeyEvent.KEYCODE_MEDIA_PREVIOUS, 0
            )
            dispatchMediaKeyToAudioService(event)
            // changeAction copies the down event with ACTION_UP. Sending the pair makes a complete
            // press, because a lone down event leaves the key held.
            dispatchMediaKeyToAudioService(KeyEvent.changeAction(event, KeyEvent.ACTION_UP))
        }
        if (it != null && it == 5) {
            val uptimeMillis = SystemClock.uptimeMillis()
            val event = KeyEvent(
                uptimeMillis, uptimeMillis, KeyEvent.ACTION_DOWN,
                KeyEvent.KEYCODE_MEDIA_NEXT, 0
            )
            dispatchMediaKeyToAudioService(event)
            dispatchMediaKeyToAudioService(KeyEvent.changeAction(event, KeyEvent.ACTION_UP))
        }
        if (it != null && it == 6) {
            // Play/pause goes through UniversalService rather than the local AudioManager, so it
            // works even when mAudioManager is null.
            UniversalService.sendMusicKeyEvent(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
        }
        if (it != null && it == 8) {
            mAudioManager?.adjustStreamVolume(
                AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI
            )
        }
        if (it != null && it == 9) {
            mAudioManager?.adjustStreamVolume(
                AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI
            )
        }
    }

    /**
     * A null audio manager skips the dispatch. Any exception from dispatchMediaKeyEvent is printed
     * and swallowed, so a failed key press does not stop the BLE callback that triggered it.
     */
    private fun dispatchMediaKeyToAudioService(event: KeyEvent) {
        try {
            mAudioManager?.dispatchMediaKeyEvent(event)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stopping first ensures only one scanner is active. Because context is non-null here,
     * initBluetoothScanner returns a scanner and mScanning becomes true.
     */
    fun startScan(context: Context) {
        if (mScanning) {
            stopScan()
        }
        initBLE(context)
        ceScanDev = initBluetoothScanner(context)
        ceScanDev?.startScan()
        mScanning = ceScanDev != null
    }

    /**
     * When no scan was ever started, ceScanDev is null and only the flag is cleared.
     */
    fun stopScan() {
        ceScanDev?.stopScan()
        mScanning = false
    }

    /**
     * Clearing the stored address with setBlueAddress(null) is what separates this from
     * tempDisconnect, which drops the link but keeps the address.
     */
    fun disconnect() {
        BleFactory.getInstance().k6Proxy.disConnect()
        BleFactory.getInstance().k6Proxy.setBlueAddress(null)
    }

    /**
     * Asks the proxy to reconnect directly, using the address it currently holds.
     */
    fun reConnect() {
        BleFactory.getInstance().k6Proxy.reConnectDirect()
    }

    /**
     * Sends the pairing-finished command with a byte argument of 0.
     */
    fun sendpair() {
        BleFactory.getInstance().k6Proxy.sendHelper.sendDevicePairFinish(0.toByte())
    }

    fun tempDisconnect() {
        BleFactory.getInstance().k6Proxy.disConnect()
    }

    /**
     * The notice is stamped with the current wall-clock time and the caller's appType byte. number
     * fills the sender slot and message fills the body slot.
     */
    fun syncMessage(appType: Byte, message: String, number: String) {
        val message_noice =
            K6_MessageNoticeStruct(System.currentTimeMillis(), appType)
        message_noice.setSendContext(number, 2.toByte(), message)
        BleFactory.getInstance().k6Proxy.sendHelper.sendMessage_notice(message_noice)
    }

    fun syncMissedCall() {
    }

    /**
     * Unlike syncMessage, the notice has time 0 and type byte 1. contentText goes into the sender
     * slot and the body is empty.
     */
    fun syncCall(contentText: String) {
        PhoneStateReceiver.getContactName(contentText, App.mContext)
        val message_notice = K6_MessageNoticeStruct(0, 1.toByte())
        message_notice.setSendContext(contentText, 0.toByte(), "")
        BleFactory.getInstance().k6Proxy.sendHelper.sendMessage_notice(message_notice)
    }

    /**
     * The SDK's sendCall is sent with no arguments to end the call shown on the watch.
     */
    fun syncCancelCall (){
        BleFactory.getInstance().k6Proxy.sendHelper.sendCall()
    }

    /**
     * Saves at most one reading per interval. The first reading is always inserted and records its
     * time under store_time. Later readings are inserted only when Utils.timediff on the stored
     * value returns 1 or more, and each insert replaces store_time with that reading's time. Each
     * row holds a one-element list with today's date at midnight.
     */
    fun updateHeartRate(sportsHearRates: K6_HeartStruct) {
        val hearrateData = ArrayList<HeartRateIntegers>()
        hearrateData.add(HeartRateIntegers(sportsHearRates.heartNums,sportsHearRates.time))

        val dateFormat = SimpleDateFormat("yyyy/MM/dd")
        // Formatting and then parsing with a day-only pattern drops the time of day, so d1 becomes
        // midnight today in the default time zone.
        val time = dateFormat.format(Date()) // Find todays date

        var d1: Date? = null
        try {
            // The text comes from the same formatter, so the parse should succeed. On a
            // ParseException, d1 stays null and the row is still built with a null date.
            d1 = dateFormat.parse(time)
        } catch (e1: ParseException) {
            e1.printStackTrace()
        }
        val macAddress= SN88Constant.getMacAddress(App.mContext)
        val deviceName=SN88Constant.getConnectedDevice(App.mContext)
        val hearratedata= EveryDayHeartRate(d1,deviceName,macAddress,hearrateData,0)
        val timeSharePref = App.mContext.getSharedPreferences(
            "timestoreSharePref", Context.MODE_PRIVATE
        )

        // The empty-string default stands for "nothing stored yet" and selects the first branch
        // below.
        val timeStore =  timeSharePref.getString("store_time", "")

        Log.d("KK","inserted heartrate to db")
        // The first branch inserts unconditionally, so a fresh install or cleared preferences
        // always saves the first reading.
        if (timeStore==""){
            Log.d("KK","inserted heartrate to db_if")
            AppModule.provideAppDatabase(App.mContext).everyDayHRDao().insert(hearratedata)
            val editor = timeSharePref.edit()
            editor.putString("store_time", sportsHearRates.time.toString())
            editor.apply()
            editor.commit()
        }else if (Utils.timediff(timeStore)>=1){

            AppModule.provideAppDatabase(App.mContext).everyDayHRDao().insert(hearratedata)
            val editor = timeSharePref.edit()
            editor.putString("store_time", sportsHearRates.time.toString())
            editor.apply()
            editor.commit()
            Log.d("KK","inserted heartrate to db_else->"+sportsHearRates.heartNums.toString())
            writeLogs("inserted heartrate to db_else->"+sportsHearRates.heartNums.toString())
        }
        // Logs the current difference only when a stored time exists, because timediff is never
        // given the empty default.
        if (timeStore != "") Log.d("KK- time ", Utils.timediff(timeStore).toString())
    }

    /**
     * Of the whole sport struct, only walkSteps is passed on, to
     * UniversalService.handleStepscount.
     */
    fun updateWorkoutData(k6_sportsdata: K6_Sport) {

        UniversalService.handleStepscount(k6_sportsdata.walkSteps)
        writeLogs("Walksteps : "+k6_sportsdata.walkSteps)

    }

    /**
     * Unlike updateHeartRate, every call inserts a row without throttling. The row carries today's
     * date string in yyyy/MM/dd form, plus the device's time and value.
     */
    fun updateOxygenData(k6_data_type_real_o2s: K6_DATA_TYPE_REAL_O2) {
        val bodoxygen= BloodOxygendata(
            SN88Constant.getTodaysDatesString("yyyy/MM/dd"),
            k6_data_type_real_o2s.time,k6_data_type_real_o2s.value
        )
        AppModule.provideAppDatabase(App.mContext).bloodOxygen().insert(bodoxygen)
        Log.d("KK","bloodoxygen inserted to db"+k6_data_type_real_o2s.value)
        writeLogs("bloodoxygen inserted to db"+k6_data_type_real_o2s.value)
    }

    /**
     * Each static listener is notified only if it is set, in a fixed order. MainActivity receives
     * 1 or 0 instead of the Boolean. ScanFragment is told only when b is true, with the "Flash"
     * tag.
     */
    fun handleConnection(b: Boolean) {

        if (StepsFragment.mListener != null) {
            StepsFragment.mListener!!.onConnectionChanged(b)
        }
        if (WatchHomeFragment.mListener != null) {
            WatchHomeFragment.mListener!!.onConnectionChanged(b)

        }
        if (ProfileFragment.mListener != null) {
            ProfileFragment.mListener!!.onConnectionChanged(b)

        }
        if (MainActivity.mListener != null) {
            MainActivity.mListener!!.getConnectionStatus(if (b) 1 else 0)
        }


        // Only the ScanFragment call is guarded. An exception there is logged and swallowed, while
        // an exception from an earlier listener still reaches the caller.
        try {

            if (ScanFragment.mListener != null && b) {

                ScanFragment.mListener!!.onREConnectionChanged(b, "Flash")
            }
        } catch (e: java.lang.Exception) {
            Log.d(toString(), "crashed$e")
        }

    }
    fun writeLogs(logs: String) {
    }
}
