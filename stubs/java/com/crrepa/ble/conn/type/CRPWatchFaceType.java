/*
 * Stand-in for the watch SDK (CRP BLE SDK, com.crrepa.ble, the "Delta" watch).
 */
package com.crrepa.ble.conn.type;

public enum CRPWatchFaceType {
    FIRST_WATCH_FACE, SECOND_WATCH_FACE, THIRD_WATCH_FACE, CUSTOMIZE_WATCH_FACE
}
