/*
 * Returns the private DEVICE_CONNECTION preferences, always opened through App.mContext, so the
 * context argument is ignored.
 */
package com.talraTix.wristgear.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.talraTix.wristgear.App;

public interface PrefUtils {

    static SharedPreferences getSharedPreference(Context context) {
        SharedPreferences preferences = App.mContext.getSharedPreferences("DEVICE_CONNECTION", Context.MODE_PRIVATE);
        return preferences;
    }


}
