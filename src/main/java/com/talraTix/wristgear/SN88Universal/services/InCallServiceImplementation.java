/*
 * Android Service with an empty constructor whose onBind returns null, so it cannot be bound and
 * does no work.
 */
package com.talraTix.wristgear.SN88Universal.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class InCallServiceImplementation extends Service {
    public InCallServiceImplementation() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
