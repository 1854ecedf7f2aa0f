/*
 * Stand-in for the watch SDK (MediaTek wearable SDK, com.mediatek, used by the KCT watch path).
 */
package com.mediatek.wearable;

import watchstub.Watch;

/** Sends MediaTek wearable commands to the connected KCT watch, kept in the watch state under "mtk". */
public class Controller {
    private final String name;

    public Controller(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void send(String header, byte[] body, boolean response, boolean progress, int priority) {
        if (Watch.kctState == 3) Watch.put("mtk", header + new String(body));
    }
}
