/*
 * Describes one request sent over a BLE link: the packet, its retry and acknowledgement settings,
 * timeout, attempt count and callback, plus the state a BleConnection tracks while it processes
 * the request. The byte-array, CommandPayload and Command forms all turn their input into a Packet
 * and end in the five-argument Packet constructor, where null arguments become defaults, and
 * Builder works the same way before applying a status. Once setHandler attaches a handler, a
 * status change calls requeueRequest on it and notifyHandler calls cancelRequest. Response packets
 * collected by addPacket drive isFinished, and the fire methods pass lifecycle events to the
 * callback when one is set.
 */
package com.valbelia.bluetooth.conn;

import com.valbelia.bluetooth.pkt.FunDo.Command;
import com.valbelia.bluetooth.pkt.FunDo.Command.CommandPayload;
import com.valbelia.bluetooth.pkt.Packet;
import com.valbelia.bluetooth.pkt.Packet.PacketFactory;

import java.util.ArrayList;
import java.util.List;

public class Connection {

    /**
     * Every instance gets this 2000 ms acknowledgement timeout, because no constructor overrides
     * it.
     */
    private static final long DEFAULT_ACK_TIMEOUT = 2000;
    /**
     * Used only when neither the timeout argument nor the packet supplies a value.
     */
    private static final long DEFAULT_TIMEOUT = 3000;
    private static final int DEFAULT_ATTEMPTS = 1;

    private final List<Packet> packets = new ArrayList<>();
    private final int attempts;
    private final boolean retryEnabled;
    private final Packet packet;
    final long ackTimeout = DEFAULT_ACK_TIMEOUT;
    final long timeout;
    /**
     * This is public and set by the handler. isFinished compares ordinals, so the order INIT,
     * SENT, END must be kept.
     */
    public State state = State.INIT;
    private int retryCount;
    private BleConnection handler;
    private int status;
    private Callback callback;
    private Runnable timeoutTask;
    private long timestamp;
    private boolean pendingAck;

    public Connection(byte[] packet, Callback callback) {
        // A null retry flag is treated as true, so this form also enables retry.
        this(packet, null, null, null, callback);
    }

    public Connection(byte[] packet, Boolean retryEnabled, Callback callback) {
        this(packet, retryEnabled, null, callback);
    }

    public Connection(byte[] packet, Boolean retryEnabled, Long timeout, Callback callback) {
        this(packet, retryEnabled, timeout, null, callback);
    }

    public Connection(byte[] packet, Boolean retryEnabled, Long timeout, Integer attempts, Callback callback) {
        this(PacketFactory.fromBytes(packet), retryEnabled, timeout, attempts, callback);
    }

    public Connection(CommandPayload packet, Callback callback) {
        this(packet, true, callback);
    }

    public Connection(CommandPayload packet, Boolean retryEnabled, Callback callback) {
        this(packet, retryEnabled, null, callback);
    }

    public Connection(CommandPayload packet, Boolean retryEnabled, Long timeout, Callback callback) {
        this(packet.toPacket(), retryEnabled, timeout, callback);
    }

    public Connection(CommandPayload packet, Boolean retryEnabled, Long timeout, Integer attempts, Callback callback) {
        this(packet.toPacket(), retryEnabled, timeout, attempts, callback);
    }

    public Connection(Command packet, Callback callback) {
        this(packet, true, callback);
    }

    public Connection(Packet packet, Boolean retryEnabled, Callback callback) {
        this(packet, retryEnabled, null, callback);
    }

    public Connection(Packet packet, Boolean retryEnabled, Long timeout, Callback callback) {
        this(packet, retryEnabled, timeout, null, callback);
    }

    public Connection(Packet packet, Boolean retryEnabled, Long timeout, Integer attempts, Callback callback) {
        this.packet = packet;
        // Null means enabled, and only an explicit Boolean.FALSE turns retry off.
        this.retryEnabled = retryEnabled == null || retryEnabled;

        // The timeout is taken from the argument first, then from the packet, then from
        // DEFAULT_TIMEOUT. For example, a null argument with a packet timeout of 5000 gives 5000,
        // and both null gives 3000.
        if (timeout == null) {
            timeout = packet.getTimeout();
        }

        this.timeout = timeout != null ? timeout.longValue() : DEFAULT_TIMEOUT;

        // An acknowledgement is expected from the start whenever retry is on, so a retrying
        // last-packet request is not finished until addPacket receives a packet that needs no
        // acknowledgement.
        this.pendingAck = retryEnabled == null || retryEnabled;

        this.callback = callback;
        // With no value given, a single attempt is allowed.
        this.attempts = attempts != null ? attempts.intValue() : DEFAULT_ATTEMPTS;
    }

    public static Builder builder(CommandPayload packet) {
        return new Builder(packet);
    }

    public static Builder builder(Command packet) {
        return new Builder(packet);
    }

    public static Builder builder2(Packet packet) {
        return new Builder(packet);
    }

    public static Builder builder(byte[] packet) {
        return new Builder(packet);
    }

    public boolean isRetryEnabled() {
        return this.retryEnabled;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Same as {@link #getCallback()}.
     */
    public Callback getListener() {
        return this.callback;
    }

    public void setCallback(CallbackAdapter callback) {
        this.callback = callback;
    }

    public Callback getCallback() {
        return this.callback;
    }

    public Packet getPacket() {
        return this.packet;
    }

    public byte[] getPacketData() {
        return this.packet.getData();
    }

    public void setTimeoutTask(Runnable task) {
        this.timeoutTask = task;
    }

    public Runnable getTimeoutTask() {
        return this.timeoutTask;
    }

    public void resetRetryCount() {
        this.retryCount = 0;
    }

    public int incrementRetryCount() {
        // Returns the new count. fireFinished reports the request as retried while this count is
        // non-zero, until resetRetryCount clears it.
        return ++this.retryCount;
    }

    public int getAttempts() {
        return this.attempts;
    }

    public boolean isResponseTo(Packet response) {
        // With retry disabled this always returns false, so no response is ever matched to the
        // request.
        return this.retryEnabled && this.packet.isResponseTo(response);
    }

    public void addPacket(Packet packet) {
        boolean hasAck = packet.needsAck();
        // Each added packet overwrites the pending flag, so only the most recent packet decides
        // whether an acknowledgement is still awaited.
        this.pendingAck = hasAck;
        this.packets.add(packet);
    }

    public boolean isFinished() {
        // With retry on and a last packet, the request is finished once no acknowledgement is
        // pending; in every other case it is finished once state reaches SENT or END. For example,
        // a non-retrying request in state SENT is finished, while one in INIT is not.
        return this.retryEnabled ? (this.packet.isLastPacket() ? !this.pendingAck
                : this.state.ordinal() >= State.SENT.ordinal()) : this.state.ordinal() >= State.SENT.ordinal();
    }

    public List<Packet> getPackets() {
        return this.packets;
    }

    void setHandler(BleConnection handler) {
        // The lock pairs with getHandler and the synchronized setStatus, which read the handler
        // from other call paths.
        synchronized (this) {
            this.handler = handler;
        }
    }

    public BleConnection getHandler() {
        synchronized (this) {
            return this.handler;
        }
    }

    public void notifyHandler() {
        // The handler is read under the lock, but cancelRequest is called after the lock is
        // released.
        BleConnection handler = getHandler();
        if (handler == null) {
            return;
        }

        handler.cancelRequest(this);
    }

    public synchronized void setStatus(int status) {
        // Setting the same status again does nothing. A real change requeues the request while
        // this object's lock is still held.
        if (status != this.status) {
            this.status = status;
            if (this.handler != null) {
                // status changed, requeue
                handler.requeueRequest(this);
            }
        }
    }

    public synchronized int getStatus() {
        return this.status;
    }

    void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    long getTimestamp() {
        return this.timestamp;
    }

    void fireStart(BleConnection instance) {
        if (this.callback != null) {
            this.callback.onStart(instance, this);
        }
    }

    void fireFinished(BleConnection instance) {
        if (this.callback != null) {
            // The retried flag is true when incrementRetryCount has run since the last reset.
            this.callback.onFinished(instance, this, this.retryCount != 0);
        }
    }

    void fireResponse(BleConnection instance, Packet response) {
        if (this.callback != null) {
            this.callback.onResponse(instance, this, response);
        }
    }

    void firePackets(BleConnection instance) {
        if (this.callback != null) {
            this.callback.onPackets(instance, this, this.packets);
        }
    }

    void fireError(BleConnection instance, Throwable error) {
        if (this.callback != null) {
            this.callback.onFailure(instance, this, error);
        }
    }

    public enum State {
        INIT,
        SENT,
        END
    }

    public interface Callback {
        void onStart(BleConnection handler, Connection request);

        void onResponse(BleConnection handler, Connection request, Packet response);

        void onFailure(BleConnection handler, Connection request, Throwable error);

        void onPackets(BleConnection handler, Connection request, List<Packet> packets);

        void onFinished(BleConnection handler, Connection request, boolean retried);
    }

    /**
     * Gives empty defaults, so subclasses override only the events they need.
     */
    public static abstract class CallbackAdapter implements Callback {
        @Override
        public void onStart(BleConnection handler, Connection request) {
        }

        @Override
        public void onResponse(BleConnection handler, Connection request, Packet response) {
        }

        @Override
        public void onFailure(BleConnection handler, Connection request, Throwable error) {
        }

        @Override
        public void onPackets(BleConnection handler, Connection request, List<Packet> packets) {
        }

        @Override
        public void onFinished(BleConnection handler, Connection request, boolean retried) {
        }
    }

    public static class Builder {
        private Packet packet;
        private Boolean retryEnabled;
        private Long timeout;
        private Callback callback;
        private Integer attempts;
        /**
         * Defaults to 0, the same as a new Connection's status, so build's setStatus call changes
         * nothing unless a status was set.
         */
        private int status;

        public Builder(CommandPayload packet) {
            this(packet.toPacket());
        }

        public Builder(Command packet) {
            this.packet = packet;
        }

        public Builder(Packet packet) {
            this.packet = packet;
        }

        public Builder(byte[] packet) {
            this(PacketFactory.fromBytes(packet));
        }

        public Builder setRetryEnabled(Boolean retryEnabled) {
            this.retryEnabled = retryEnabled;
            return this;
        }

        public Builder setTimeout(Long timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder setStatus(int status) {
            this.status = status;
            return this;
        }

        public Builder setAttempts(Integer attempts) {
            this.attempts = attempts;
            return this;
        }

        public Builder setCallback(CallbackAdapter callback) {
            this.callback = callback;
            return this;
        }

        public Builder setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public Connection build() {
            Connection connection = new Connection(this.packet, this.retryEnabled, this.timeout, this.attempts, this.callback);
            // No handler is attached yet, so a status change here only stores the value and does
            // not requeue.
            connection.setStatus(this.status);
            return connection;
        }
    }
}
