/*
 * Stand-in for the watch SDK (KCT BLE SDK, com.valbelia).
 */
package com.valbelia.command;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Builds the command packets for a KCT watch: a command byte, a length byte and the arguments (ints as one byte
 * each, text and key=value maps as UTF-8).
 */
public class BLEBluetoothManager {
    private static final int BATTERY = 0x01;
    private static final int BRACELET_SET = 0x02;
    private static final int CONFIG = 0x03;
    private static final int INFORMATION = 0x04;
    private static final int USER_INFO = 0x05;
    private static final int TAKE_PHOTO = 0x06;
    private static final int CAMERA = 0x07;
    private static final int REAL_DATA = 0x08;
    private static final int ALL_RUN = 0x09;
    private static final int ALARM_CLOCK = 0x0A;
    private static final int AUTO_HEART_DATA = 0x0B;
    private static final int AUTO_HEART = 0x0C;
    private static final int GESTURE = 0x0D;
    private static final int FUNCTION = 0x0E;
    private static final int ALERT_MODE = 0x0F;
    private static final int SEDENTARY = 0x10;
    private static final int DRINK = 0x11;
    private static final int NOTIFICATION = 0x12;

    private static byte[] pack(int command, byte[] payload) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(command);
        out.write(payload.length);
        out.write(payload, 0, payload.length);
        return out.toByteArray();
    }

    private static byte[] pack(int command, int... values) {
        byte[] payload = new byte[values.length];
        for (int i = 0; i < values.length; i++) payload[i] = (byte) values[i];
        return pack(command, payload);
    }

    private static int bit(boolean b) {
        return b ? 1 : 0;
    }

    private static byte[] text(Map<String, ?> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, ?> e : new TreeMap<String, Object>(map).entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append(';');
        }
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    public static byte[] BLE_COMMAND_a2d_getBatteryStatus_pack() {
        return pack(BATTERY);
    }

    public static byte[] BLE_COMMAND_a2d_getBraceletSet_pack() {
        return pack(BRACELET_SET);
    }

    public static byte[] BLE_COMMAND_a2d_sendMTKConfig_pack() {
        return pack(CONFIG);
    }

    public static byte[] BLE_COMMAND_a2d_setInformation_pack(Context context, Map<String, Object> map) {
        return pack(INFORMATION, text(map));
    }

    public static byte[] BLE_COMMAND_a2d_sendMTKSynUserInfo_pack(Context context, int goal, int sex, int sedentary, int unit) {
        return pack(USER_INFO, goal & 0xFF, (goal >> 8) & 0xFF, (goal >> 16) & 0xFF, sex, sedentary, unit);
    }

    public static byte[] BLE_COMMAND_a2d_setTakePhoto_pack(int mode) {
        return pack(TAKE_PHOTO, mode);
    }

    public static byte[] BLE_COMMAND_a2d_sendMTKCamera_pack(int mode) {
        return pack(CAMERA, mode);
    }

    public static byte[] BLE_COMMAND_a2d_synRealData_pack(int type) {
        return pack(REAL_DATA, type);
    }

    public static byte[] BLE_COMMAND_a2d_sendMTKCurrentAllRun_pack() {
        return pack(ALL_RUN);
    }

    public static byte[] BLE_COMMAND_a2d_setAlarmClock_pack(List<? extends Map<String, Object>> clocks) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map<String, Object> clock : clocks) {
            byte[] one = text(clock);
            out.write(one, 0, one.length);
        }
        return pack(ALARM_CLOCK, out.toByteArray());
    }

    public static byte[] BLE_COMMAND_a2d_setAutoHeartData_pack(Map<String, Object> map) {
        return pack(AUTO_HEART_DATA, text(map));
    }

    public static byte[] BLE_COMMAND_a2d_sendMTKAutoHeart_pack(boolean enable, int startHour, int startMin, int endHour,
                                                              int endMin, int frequency) {
        return pack(AUTO_HEART, bit(enable), startHour, startMin, endHour, endMin, frequency);
    }

    public static byte[] BLE_COMMAND_a2d_setGestureData_pack(int hand, boolean raiseHand, boolean wrist) {
        return pack(GESTURE, hand, bit(raiseHand), bit(wrist));
    }

    public static byte[] BLE_COMMAND_a2d_sendMTKFunction_pack(boolean a, boolean b, boolean c, boolean d, boolean e) {
        return pack(FUNCTION, bit(a), bit(b), bit(c), bit(d), bit(e));
    }

    public static byte[] BLE_COMMAND_a2d_setAlertMode_pack(int mode) {
        return pack(ALERT_MODE, mode);
    }

    public static byte[] BLE_COMMAND_a2d_setSedentary_pack(Map<String, Object> map) {
        return pack(SEDENTARY, text(map));
    }

    public static byte[] BLE_COMMAND_a2d_setDrink_pack(Map<String, Object> map) {
        return pack(DRINK, text(map));
    }

    public static byte[] BLE_COMMAND_a2d_sendNotificationData_pack(int type, String content) {
        byte[] text = content.getBytes(StandardCharsets.UTF_8);
        byte[] payload = new byte[text.length + 1];
        payload[0] = (byte) type;
        System.arraycopy(text, 0, payload, 1, text.length);
        return pack(NOTIFICATION, payload);
    }
}
