/*
 * Stand-in for the watch SDK (KCT BLE SDK, com.valbelia).
 */
package com.valbelia.bluetooth.pkt.FunDo;

public class BondAuthPacket extends Command {
    static final int CATEGORY = 1;

    BondAuthPacket(int type, int seq, int flags, byte[] payload) {
        super(CATEGORY, type, seq, flags, payload);
    }

    public static CommandPayload builder() {
        return new CommandPayload(CATEGORY, 0);
    }

    public int getCommand() {
        return getType();
    }
}
