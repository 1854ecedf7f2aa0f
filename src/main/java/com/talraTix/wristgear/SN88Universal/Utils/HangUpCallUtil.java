/*
 * Ends the current phone call by trying three routes in turn. The first uses the hidden ITelephony
 * endCall found by reflection, with a shell command on a background thread as fallback. The second
 * invokes the same reflective lookup by method name, and the third, on API 28 and later, calls
 * TelecomManager.endCall. Each later route runs even when an earlier one succeeded.
 */
package com.talraTix.wristgear.SN88Universal.Utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.android.internal.telephony.ITelephony;

import java.lang.reflect.Method;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HangUpCallUtil {
    private static final String TAG = "HangUpCallUtil";
    /**
     * A single background thread, so queued shell commands run one at a time and off the caller's
     * thread.
     */
    private static final ExecutorService DISCONNECT_EXECUTOR = Executors.newSingleThreadExecutor();

    public static void endCall(Context mContext) throws Exception {
        // Catching Error as well as Exception keeps a failure of this first route from stopping
        // the other two.
        try {
            endCall1(mContext);
        } catch (Error ex) {
            Log.d(TAG, "endcall1 error=" + ex.getMessage());
        } catch (Exception e) {
            Log.d(TAG, "endcall1 Exception=" + e.getMessage());
        }
        try {
            TelephonyManager telManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (telManager == null) {
                return;
            }
            // Unlike endCall1, this never casts to ITelephony; it finds endCall by name on
            // whatever object comes back and invokes it.
            Method method_getITelephony = telManager.getClass().getDeclaredMethod("getITelephony");
            method_getITelephony.setAccessible(true);
            Object telephony = method_getITelephony.invoke(telManager);
            if (telephony != null) {
                Method method_endCall = telephony.getClass().getMethod("endCall");
                method_endCall.setAccessible(true);
                method_endCall.invoke(telephony);
            }
        } catch (Error ex) {
            Log.d(TAG, "endcall error=" + ex.getMessage());
        } catch (Exception e) {
            Log.d(TAG, "endcall Exception=" + e.getMessage());
        }
        // TelecomManager.endCall exists from API 28 and needs ANSWER_PHONE_CALLS; without that
        // permission the method returns silently. This block has no catch, so anything it throws
        // reaches the caller.
        if (Build.VERSION.SDK_INT >= 28) {
            TelecomManager telecomManager = (TelecomManager) mContext.getSystemService(Context.TELECOM_SERVICE);
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ANSWER_PHONE_CALLS) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            telecomManager.endCall();
        }
    }

    /**
     * A false result or an exception from endCall leads to the queued fallback. The method
     * therefore returns true whenever it finishes, and the outcome of the queued command is not
     * reflected.
     */
    private static boolean endCall1(Context mContext) {
        boolean result = false;
        ITelephony telephonyService = getTelephonyService(mContext);
        if (telephonyService != null) {
            try {
                result = telephonyService.endCall();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!result) {
            DISCONNECT_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    disconnectCall();
                }
            });

            result = true;
        }
        return result;
    }

    /**
     * Returns null on any failure, including a null TelephonyManager, whose getClass() call throws
     * inside the try.
     */
    private static ITelephony getTelephonyService(Context mContext) {
        ITelephony telephonyService = null;
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            Class clazz = Class.forName(telephonyManager.getClass().getName());
            Method method = clazz.getDeclaredMethod("getITelephony");
            method.setAccessible(true);
            telephonyService = (ITelephony) method.invoke(telephonyManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return telephonyService;
    }

    /**
     * Reports false only when exec itself throws; it neither waits for the command nor reads its
     * exit status.
     */
    private static boolean disconnectCall() {
        boolean result = true;
        Runtime runtime = Runtime.getRuntime();
        try {
            runtime.exec("service call phone 5 \n");
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }
}
