/*
 * Stand-in for the watch SDK (KCT BLE SDK, com.valbelia).
 */
package com.valbelia.bluetooth.pkt.FunDo;

/** Opens a link: mode 0 asks for a plain link; the answer's type is 1 when the watch encrypts. */
public class Handshake extends Command {
    static final int CATEGORY = 0xFF;

    Handshake(int type, int seq, int flags, byte[] payload) {
        super(CATEGORY, type, seq, flags, payload);
    }

    public static Request create() {
        return new Request();
    }

    public static class Request extends CommandPayload {
        Request() {
            super(CATEGORY, 0);
        }

        public Request setMode(int mode) {
            setCommand(mode);
            return this;
        }

        @Override
        public Request setPayload(byte[] payload) {
            super.setPayload(payload);
            return this;
        }
    }
}
