/*
 * Sets up dependency injection, starts the wearable-sync service if it is not already running, and
 * creates one Bluetooth client. The client, the current connection and the application context
 * live in static fields. Other code reaches them through static getters instead of holding the App
 * instance. The connection stays null until some caller passes one to setCRPBleConnection, and
 * each later call replaces it.
 */
package com.talraTix.wristgear;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.talraTix.wristgear.di.DaggerAppComponent;
import com.talraTix.wristgear.model.db.UserDetailsModel;
import com.talraTix.wristgear.view.ui.services.SyncWearableDataService;
import com.crrepa.ble.CRPBleClient;
import com.crrepa.ble.conn.CRPBleConnection;

import dagger.android.AndroidInjector;
import dagger.android.support.DaggerApplication;

public class App extends DaggerApplication {

    public static CRPBleClient mCrpBleClient;
    public static CRPBleConnection mCrpBleConnection;

    public static Context mContext;

    Intent mServiceIntent;

    @Override
    protected AndroidInjector<? extends DaggerApplication> applicationInjector() {
        return DaggerAppComponent.builder().create(this);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        startSyncWearableDataService();
        mCrpBleClient = CRPBleClient.create(this);
        mContext = getApplicationContext();
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    private void startSyncWearableDataService() {
        mServiceIntent = new Intent(this, SyncWearableDataService.class);
        // The service is started only when no running service has this class name. Any exception
        // from startService is printed and otherwise ignored, so the app still starts.
        if (!isMyServiceRunning(SyncWearableDataService.class)) {
            try {
                startService(mServiceIntent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service. Services are matched by fully
        // qualified class name.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                Log.i("Service status", "Running");
                return true;
            }
        }
        Log.i("Service status", "Not running");
        return false;
    }

    /**
     * The context argument is not read; this returns whatever onCreate stored, or null before
     * onCreate has run.
     */
    public static CRPBleClient getBleClient(Context context) {
        return mCrpBleClient;
    }

    public static UserDetailsModel getUserDetailsModel() {
        UserDetailsModel userDetailsModel = UserDetailsModel.getInstance();
        return userDetailsModel;
    }

    /**
     * Returns null until setCRPBleConnection has been called.
     */
    public static CRPBleConnection getCRPBleConnection(Context context) {
    return mCrpBleConnection;
    }

    /**
     * The cast throws ClassCastException unless the context's application context is this App. The
     * connection is stored in the shared static field, replacing any earlier one.
     */
    public static void setCRPBleConnection(Context context, CRPBleConnection crpBleConnection) {
        App app = ((App)context.getApplicationContext());
        mCrpBleConnection = crpBleConnection;

    }
}
