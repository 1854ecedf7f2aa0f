/*
 * On any broadcast it receives, shows a "Service restarted" toast and starts
 * SyncWearableDataService again.
 */
package com.talraTix.wristgear.view.ui.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

public class Restarter  extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent)
    {
        Log.d("Service","receiver");
        Log.i("Broadcast Listened", "Service tried to stop");
        Toast.makeText(context, "Service restarted", Toast.LENGTH_SHORT).show();

        // From Android 8.0, startForegroundService is used, which obliges the service to call
        // startForeground soon after it starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(new Intent(context, SyncWearableDataService.class));
        } else {
            context.startService(new Intent(context, SyncWearableDataService.class));
        }

    }
}
