/*
 * Stand-in for the watch SDK (KCT BLE SDK, com.valbelia).
 */
package com.valbelia.bluetooth;

import android.os.Handler;

import com.mediatek.wearable.Controller;

import java.util.Map;
import java.util.WeakHashMap;

/** The MediaTek command controller of one KCT core (one per handler, so it can be added and removed again). */
class MtkControllerFactory {
    private static final Map<Handler, Controller> controllers = new WeakHashMap<>();

    static synchronized Controller create(Handler handler) {
        Controller controller = controllers.get(handler);
        if (controller == null) {
            controller = new Controller("mtk");
            controllers.put(handler, controller);
        }
        return controller;
    }
}
