package com.talraTix.wristgear.custom.gmap;

import com.talraTix.wristgear.custom.gmap.model.Direction;

/**
 * Receives a directions request's answer on the main thread: the parsed answer, whatever its
 * status, or the failure that kept it from arriving.
 */
public interface DirectionCallback {
    void onDirectionSuccess(Direction direction);

    void onDirectionFailure(Throwable t);
}
