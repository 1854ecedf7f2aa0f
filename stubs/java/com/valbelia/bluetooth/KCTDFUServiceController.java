/*
 * Stand-in for the watch SDK (KCT BLE SDK, com.valbelia).
 */
package com.valbelia.bluetooth;

import no.nordicsemi.android.dfu.DfuServiceController;

/** Controls a running firmware update of a KCT watch. */
public class KCTDFUServiceController {
    private final DfuServiceController controller;

    public KCTDFUServiceController(DfuServiceController controller) {
        this.controller = controller;
    }

    public void pause() {
        controller.pause();
    }

    public void resume() {
        controller.resume();
    }

    public void abort() {
        controller.abort();
    }
}
