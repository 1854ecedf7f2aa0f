/*
 * Stand-in for the watch SDK (KCT BLE SDK, com.valbelia).
 */
package com.valbelia.bluetooth.pkt;

import com.valbelia.bluetooth.pkt.FunDo.Command;

/** Bytes for the watch. A raw packet gets no response; a framed one is a Command. */
public class Packet {
    protected final byte[] data;
    private final boolean last;

    public Packet(byte[] data, boolean last) {
        this.data = data;
        this.last = last;
    }

    public byte[] getData() {
        return data;
    }

    public byte[] toBytes() {
        return data;
    }

    /** The packet's own response timeout in ms, or null for the sender's default. */
    public Long getTimeout() {
        return null;
    }

    public boolean isResponseTo(Packet response) {
        return false;
    }

    public boolean needsAck() {
        return false;
    }

    public boolean isLastPacket() {
        return last;
    }

    public static class Factory {
        /** A raw packet; notComplete when more packets of the same message follow. */
        public static Packet create(byte[] data, boolean notComplete) {
            return new Packet(data, !notComplete);
        }
    }

    public static class PacketFactory {
        /** A framed command when the bytes hold one, else a raw packet. */
        public static Packet fromBytes(byte[] data) {
            Command command = Command.parseFrame(data);
            return command != null ? command : new Packet(data, true);
        }
    }
}
