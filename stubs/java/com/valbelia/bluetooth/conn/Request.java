/*
 * Stand-in for the watch SDK (KCT BLE SDK, com.valbelia).
 */
package com.valbelia.bluetooth.conn;

import com.valbelia.bluetooth.pkt.FunDo.Command;
import com.valbelia.bluetooth.pkt.Packet;

import java.util.List;

/** A packet to send on a DeviceConnection, with its acknowledge, timeout, retry and callback settings. */
public class Request {
    private final Packet packet;
    private Callback callback;
    boolean needAck;
    Long timeout;
    int retryCount;

    private Request(Packet packet) {
        this.packet = packet;
    }

    public static Wrapper of(Command.CommandPayload payload) {
        return new Wrapper(new Request(payload.toPacket()));
    }

    public static Wrapper ofRaw(Packet packet) {
        return new Wrapper(new Request(packet));
    }

    public Packet getPacket() {
        return packet;
    }

    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public abstract static class Callback {
        public void onResponse(DeviceConnection connection, Request request, List<Packet> response) {
        }

        public void onComplete(DeviceConnection connection, Request request, boolean ack) {
        }

        public void onFailure(DeviceConnection connection, Request request, Throwable error) {
        }
    }

    public static class Wrapper {
        private final Request request;

        Wrapper(Request request) {
            this.request = request;
        }

        public Wrapper setNeedAck(boolean needAck) {
            request.needAck = needAck;
            return this;
        }

        public Wrapper setTimeout(Long timeout) {
            request.timeout = timeout;
            return this;
        }

        public Wrapper setRetryCount(int retryCount) {
            request.retryCount = retryCount;
            return this;
        }

        public Wrapper setCallback(Callback callback) {
            request.callback = callback;
            return this;
        }

        public Request getRequest() {
            return request;
        }
    }
}
