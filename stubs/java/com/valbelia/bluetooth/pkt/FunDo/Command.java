/*
 * Stand-in for the watch SDK (KCT BLE SDK, com.valbelia).
 */
package com.valbelia.bluetooth.pkt.FunDo;

import com.valbelia.bluetooth.pkt.Packet;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A framed command: magic 0xAB, category, type, sequence (2 bytes), flags (bit 0: acknowledge, bit 1: more
 * follow), payload length (2 bytes), payload; little-endian. A response carries the category and sequence of its
 * request.
 */
public class Command extends Packet {
    static final int MAGIC = 0xAB;
    static final int HEADER = 8;
    private static final AtomicInteger nextSeq = new AtomicInteger();

    private final int category;
    private final int type;
    private final int seq;
    private final int flags;
    private final byte[] payload;

    protected Command(int category, int type, int seq, int flags, byte[] payload) {
        super(frame(category, type, seq, flags, payload), (flags & 2) == 0);
        this.category = category;
        this.type = type;
        this.seq = seq;
        this.flags = flags;
        this.payload = payload;
    }

    private static byte[] frame(int category, int type, int seq, int flags, byte[] payload) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(MAGIC);
        out.write(category);
        out.write(type);
        out.write(seq);
        out.write(seq >> 8);
        out.write(flags);
        out.write(payload.length);
        out.write(payload.length >> 8);
        out.write(payload, 0, payload.length);
        return out.toByteArray();
    }

    static Command create(int category, int type, int seq, int flags, byte[] payload) {
        switch (category) {
            case BondAuthPacket.CATEGORY:
                return new BondAuthPacket(type, seq, flags, payload);
            case CompatInfoPacket.CATEGORY:
                return new CompatInfoPacket(type, seq, flags, payload);
            case DataPacket.CATEGORY:
                return new DataPacket(type, seq, flags, payload);
            case Handshake.CATEGORY:
                return new Handshake(type, seq, flags, payload);
            default:
                return new Command(category, type, seq, flags, payload);
        }
    }

    /** The command framed at the start of data, or null when data holds no whole frame. */
    public static Command parseFrame(byte[] data) {
        if (data == null || data.length < HEADER || (data[0] & 0xFF) != MAGIC) return null;
        int length = (data[6] & 0xFF) | (data[7] & 0xFF) << 8;
        if (data.length < HEADER + length) return null;
        byte[] payload = new byte[length];
        System.arraycopy(data, HEADER, payload, 0, length);
        return create(data[1] & 0xFF, data[2] & 0xFF, (data[3] & 0xFF) | (data[4] & 0xFF) << 8, data[5] & 0xFF, payload);
    }

    public int getCategory() {
        return category;
    }

    public int getType() {
        return type;
    }

    public int getSeq() {
        return seq;
    }

    public byte[] getPayload() {
        return payload;
    }

    @Override
    public boolean needsAck() {
        return (flags & 1) != 0;
    }

    @Override
    public boolean isResponseTo(Packet response) {
        return response instanceof Command && ((Command) response).category == category
                && ((Command) response).seq == seq;
    }

    /** A command still to be built; toPacket gives it the next sequence number. */
    public static class CommandPayload {
        protected final int category;
        protected int type;
        protected int flags = 1;
        protected byte[] payload = new byte[0];

        protected CommandPayload(int category, int type) {
            this.category = category;
            this.type = type;
        }

        public CommandPayload setCommand(int type) {
            this.type = type;
            return this;
        }

        public CommandPayload setPayload(byte[] payload) {
            this.payload = payload == null ? new byte[0] : payload;
            return this;
        }

        public Packet toPacket() {
            return create(category, type, nextSeq.incrementAndGet() & 0xFFFF, flags, payload);
        }
    }

    /** Splits notified bytes into commands; bytes that are not a frame come out as they are. */
    public static class Parser {
        private byte[] buffer = new byte[0];

        /** Adds the bytes (null adds none) and takes the next whole command or raw bytes, or null. */
        public Object parse(byte[] bytes) {
            if (bytes != null) {
                byte[] joined = new byte[buffer.length + bytes.length];
                System.arraycopy(buffer, 0, joined, 0, buffer.length);
                System.arraycopy(bytes, 0, joined, buffer.length, bytes.length);
                buffer = joined;
            }
            if (buffer.length == 0) return null;
            if ((buffer[0] & 0xFF) != MAGIC) {
                byte[] raw = buffer;
                buffer = new byte[0];
                return raw;
            }
            Command command = parseFrame(buffer);
            if (command == null) return null;
            int used = command.getData().length;
            byte[] rest = new byte[buffer.length - used];
            System.arraycopy(buffer, used, rest, 0, rest.length);
            buffer = rest;
            return command;
        }

        public void reset() {
            buffer = new byte[0];
        }

        /** The command whose frame is still arriving (header only), or null. */
        public Command takeRemainder() {
            if (buffer.length < HEADER || (buffer[0] & 0xFF) != MAGIC) return null;
            return create(buffer[1] & 0xFF, buffer[2] & 0xFF, (buffer[3] & 0xFF) | (buffer[4] & 0xFF) << 8,
                    buffer[5] & 0xFF, new byte[0]);
        }
    }
}
