/*
 * Stand-in for the watch SDK (KCT BLE SDK, com.valbelia).
 */
package com.valbelia.bluetooth.callback;

import com.valbelia.bluetooth.conn.PushFlashDataController;

public interface PushFlashDataCallback {
    void onPrePush(PushFlashDataController controller, long sizeOrigin, long sizePush);

    void onProgress(PushFlashDataController controller, int packTotal, int packIdx, long sizeTotal, long sizeSent);

    void onCancelled(PushFlashDataController controller);

    void onSuccess(PushFlashDataController controller);

    void onError(PushFlashDataController controller, Throwable error);
}
