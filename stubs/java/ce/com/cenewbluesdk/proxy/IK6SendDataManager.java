/*
 * Stand-in for the watch SDK (CE K6 BLE SDK, ce.com.cenewbluesdk, the "Flash" watch).
 */
package ce.com.cenewbluesdk.proxy;

import ce.com.cenewbluesdk.entity.k6.K6_CESyncTime;
import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_DRINK_ALARM;
import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_FIND_PHONE_OR_DEVICE;
import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_HAND_RISE_SWITCH;
import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_HEART_AUTO_SWITCH;
import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_MUSIC_CONTROL;
import ce.com.cenewbluesdk.entity.k6.K6_MessageNoticeStruct;
import ce.com.cenewbluesdk.entity.k6.K6_MixInfoStruct;
import ce.com.cenewbluesdk.entity.k6.K6_NoDisturb;
import ce.com.cenewbluesdk.entity.k6.K6_SEND_APP_SPORT_STRUCT;
import ce.com.cenewbluesdk.entity.k6.K6_SendAlarmInfoStruct;
import ce.com.cenewbluesdk.entity.k6.K6_SendWeatherStruct;
import ce.com.cenewbluesdk.entity.k6.K6_SittingRemind;
import ce.com.cenewbluesdk.entity.k6.K6_UnitSettingStruct;

import java.util.List;

public interface IK6SendDataManager {
    /** The SEND_* keys report the watch's answer to a send (1: taken, 0: not connected). */
    void addSendDataResultListner(String key, K6BleDataResult listener);

    void sendDevicePairFinish(byte state);

    void sendMixInfo(K6_MixInfoStruct info);

    void sendTime(K6_CESyncTime time);

    void sendK6_DATA_TYPE_MUSIC_CONTROL(K6_DATA_TYPE_MUSIC_CONTROL control);

    void sendMessage_notice(K6_MessageNoticeStruct notice);

    void sendCall();

    void sendDeviceRestart();

    void sendK6_SEND_DATA_TYPE_FIND_PHONE(K6_DATA_TYPE_FIND_PHONE_OR_DEVICE find);

    void sendPhotoSwitch(boolean on);

    void sendAlarmInfo(List<K6_SendAlarmInfoStruct> alarms);

    void sendK6_DATA_TYPE_HEART_AUTO_SWITCH(K6_DATA_TYPE_HEART_AUTO_SWITCH heartAuto);

    void sendK6_DATA_TYPE_HAND_RISE_SWITCH(K6_DATA_TYPE_HAND_RISE_SWITCH handRise);

    void sendUnitSetting(K6_UnitSettingStruct units);

    void sendNoDisturb(List<K6_NoDisturb> periods, int onOff);

    void sendSittingRemind(K6_SittingRemind remind);

    void sendK6_DATA_TYPE_DRINK_ALARM(K6_DATA_TYPE_DRINK_ALARM drink);

    void sendWeatherInfo(K6_SendWeatherStruct weather);

    void sendAppSport(K6_SEND_APP_SPORT_STRUCT sport);

    void sendK6_DATA_TYPE_WATCH_FACE_SYNC(int index);
}
