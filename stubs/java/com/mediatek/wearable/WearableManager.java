/*
 * Stand-in for the watch SDK (MediaTek wearable SDK, com.mediatek, used by the KCT watch path).
 */
package com.mediatek.wearable;

import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;
import java.util.List;

import watchstub.Watch;

/** The MediaTek link to a KCT watch in MTK mode; its connection state is the watch state's kctState. */
public class WearableManager {
    private static WearableManager instance;

    private final List<Controller> controllers = new ArrayList<>();
    private final List<WearableListener> listeners = new ArrayList<>();
    private BluetoothDevice remoteDevice;

    public static synchronized WearableManager getInstance() {
        if (instance == null) instance = new WearableManager();
        return instance;
    }

    public void addController(Controller controller) {
        if (!controllers.contains(controller)) controllers.add(controller);
    }

    public void removeController(Controller controller) {
        controllers.remove(controller);
    }

    public void registerWearableListener(WearableListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void unregisterWearableListener(WearableListener listener) {
        listeners.remove(listener);
    }

    public void setRemoteDevice(BluetoothDevice device) {
        remoteDevice = device;
    }

    public BluetoothDevice getRemoteDevice() {
        return remoteDevice;
    }

    public void connect() {
        change(2);
        boolean nearby = remoteDevice != null && Watch.find(remoteDevice.getAddress()) != null;
        change(nearby ? 3 : 0);
    }

    public void disconnect() {
        if (Watch.kctState != 0) change(0);
    }

    private void change(final int state) {
        final int old = Watch.kctState;
        Watch.kctState = state;
        for (final WearableListener listener : new ArrayList<>(listeners)) {
            Watch.post(new Runnable() {
                @Override
                public void run() {
                    listener.onConnectChange(old, state);
                }
            });
        }
    }
}
