package com.talraTix.wristgear.model.SDK;

import com.talraTix.wristgear.view.ui.services.SyncWearableDataService;

/**
 * The view models' entry to the watch's BLE commands.
 */
public class BLEApiHelper {

    /**
     * Asks the connected Delta watch to send its sleep record. The result arrives through the
     * sleep listener that SyncWearableDataService set on the connection. Without a connection
     * nothing is asked.
     */
    public void getSleepData() {
        if (SyncWearableDataService.crpBleConnection != null) {
            SyncWearableDataService.crpBleConnection.syncSleep();
        }
    }
}
