/*
 * Stand-in for the watch SDK (KCT BLE SDK, com.valbelia).
 */
package com.valbelia.bluetooth.pkt.FunDo;

public class DataPacket extends Command {
    static final int CATEGORY = 3;

    DataPacket(int type, int seq, int flags, byte[] payload) {
        super(CATEGORY, type, seq, flags, payload);
    }

    public static CommandPayload builder() {
        return new CommandPayload(CATEGORY, 0);
    }

    public int getCommand() {
        return getType();
    }
}
