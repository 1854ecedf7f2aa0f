/*
 * Reports whether network type 0 or type 1 is connected or connecting, using the per-type
 * ConnectivityManager lookups.
 */
package com.talraTix.wristgear.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public interface NetworkUtils {

    static boolean isInternetOn(Context context) {
        boolean isInternet = false;
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A network that is still CONNECTING already counts as online.
        if (cm.getNetworkInfo(0) != null && (cm.getNetworkInfo(0).getState() == NetworkInfo.State.CONNECTED
                || cm.getNetworkInfo(0).getState() == NetworkInfo.State.CONNECTING)
                || cm.getNetworkInfo(1).getState() == NetworkInfo.State.CONNECTING
                || cm.getNetworkInfo(1).getState() == NetworkInfo.State.CONNECTED) {
            isInternet = true;
        } else if (cm.getNetworkInfo(0) != null && cm.getNetworkInfo(0).getState() == NetworkInfo.State.DISCONNECTED
                || cm.getNetworkInfo(1).getState() == NetworkInfo.State.DISCONNECTED) {
            isInternet = false;
        }


        return isInternet;
    }

}
