package com.talraTix.wristgear.SN88Universal.Utils;

import static android.content.Context.MODE_PRIVATE;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.util.Locale;

/**
 * The once-only flag of the battery and auto-start dialogs that onboarding shows, and the way to
 * the phone maker's auto-start settings.
 */
public class SN88Util {
    private static final String TAG = "SN88Util";
    private static final String SETTING_POWER = "settingpower";

    /**
     * True until setSettingPower(false, ..) is stored, so the dialogs show on the first onboarding.
     */
    public static boolean isSettingPower(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SN88Constant.DND_PREFS_NAME, MODE_PRIVATE);
        return prefs.getBoolean(SETTING_POWER, true);
    }

    public static void setSettingPower(boolean status, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SN88Constant.DND_PREFS_NAME,
                MODE_PRIVATE).edit();
        editor.putBoolean(SETTING_POWER, status);
        editor.apply();
    }

    /**
     * Opens the auto-start list of the phone makers that have one (Xiaomi, Huawei/Honor, Oppo,
     * Vivo). Other phones, or a phone where that screen is missing, get the app's page in Settings.
     * Callers pass an application context too, so the screen starts in a new task.
     */
    public static void startToAutoStartSettingNotCompatibility(Context context) {
        String manufacturer = Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        ComponentName component = null;
        if (manufacturer.contains("xiaomi")) {
            component = new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
        } else if (manufacturer.contains("huawei") || manufacturer.contains("honor")) {
            component = new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
        } else if (manufacturer.contains("oppo")) {
            component = new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity");
        } else if (manufacturer.contains("vivo")) {
            component = new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity");
        }
        if (component != null) {
            try {
                context.startActivity(new Intent().setComponent(component).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return;
            } catch (ActivityNotFoundException | SecurityException e) {
                Log.d(TAG, "no auto-start screen: " + e);
            }
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
