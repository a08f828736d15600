/*
 * Decides whether the push connection should be up and sends packets over it, keeping an instance
 * flag `connected` alongside shared static state in PushConfig (lastActiveTime, authenticated,
 * networkConnected). connectIfReady and disconnectNow feed updateConnected, which acts only when
 * the flag actually changes and then goes through resetState to zero the delay and notify
 * SocketManager of a tick. updateLastActive pulls the next backoff delay from ConnectionScheduler
 * and hands it to ForegroundCheckTask. sendPacket lets only handshake packet types through before
 * authentication and passes data to TaskExecutor only while connected. checkEnvironment reacts to
 * network changes by resetting the scheduler and starting or resetting the connection.
 */
package com.igexin.push.control;

import apkmanager.stringen.v1.He72594ad;

import com.igexin.b.a.d.Listener;
import com.igexin.log.LogUtil;
import com.igexin.log.user.LogServiceClient;
import com.igexin.base.core.net.TaskExecutor;
import com.igexin.net.sender.Packet;
import com.igexin.base.core.net.channel.socket.SocketCommands;
import com.igexin.net.sender.SocketManager;
import com.igexin.push.config.PushConfig2;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.connect.ConnectState;
import com.igexin.push.connect.XfrManager;
import com.igexin.push.core.ClientSettings;
import com.igexin.push.core.Dispatcher;
import com.igexin.push.core.Dispatcher.EventType;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushManager2;
import com.igexin.push.core.dispatch.CommandDispatcher;
import com.igexin.push.timer.ForegroundCheckTask;
import com.igexin.push.task.ConnectionScheduler;
import com.igexin.push.task.ResponseListener;
import com.igexin.push.codec.MessageCodec;
import com.igexin.push.task.command.StartCommand;
import com.igexin.push.task.command.StopCommand;
import com.igexin.push.message.AuthMessage;
import com.igexin.push.message.AuthPacket;
import com.igexin.push.message.BasePacket;
import com.igexin.push.message.SyncMessage;
import com.igexin.push.util.PushEnvironmentChecker;
import com.igexin.push.util.SecurityHelper;

/**
 * Controls the push connection state and sends packets over the connection.
 */
public class ConnectionController {

    /**
     * Prepended to most log lines in this class; empty unless assigned elsewhere.
     */
    public static String logPrefix = "";

    /**
     * Read by sendPacket to decide whether anything is sent; only updateConnected assigns it.
     */
    public boolean connected;

    /**
     * START submits a StartCommand and STOP a StopCommand, each followed by a flush of the
     * executor; any other value does nothing.
     */
    public static void handleCommand(int command) {
        if (command == SocketCommands.START) {
            TaskExecutor.getInstance().submit(new StartCommand());
            TaskExecutor.getInstance().flush();
        } else if (command == SocketCommands.STOP) {
            TaskExecutor.getInstance().submit(new StopCommand());
            TaskExecutor.getInstance().flush();
        }
    }

    /**
     * A null packet is dropped silently; anything else goes straight to CommandDispatcher.
     */
    public static void sendMessage(BasePacket msg) {
        if (null == msg) {
            return;
        }
        CommandDispatcher.getInstance().handle(msg);
    }

    /**
     * With scheduleTick true, lastActiveTime is zeroed before the tick is notified; with false the
     * previously scheduled delay is kept.
     */
    public static void resetState(boolean scheduleTick) {
        LogUtil.log(logPrefix + He72594ad._se_v1("").intern() + scheduleTick);
        if (scheduleTick) {
            PushConfig.lastActiveTime = 0L;
        }
        SocketManager.getInstance().notifyTick();
    }

    /**
     * Switches the connected flag, connecting or resetting when it changes.
     * When it is unchanged and connected, reschedules the next check.
     */
    private void updateConnected(boolean wantConnected) {
        // Captured only for the log line below.
        long lastActive = PushConfig.lastActiveTime;
        LogUtil.log(logPrefix + He72594ad._se_v1("").intern() + wantConnected
                + He72594ad._se_v1("").intern() + connected
                + He72594ad._se_v1("").intern() + lastActive);
        if (connected == wantConnected) {
            // Connected but still unauthenticated with a delay above 1500 means the handshake has
            // not finished, so the delay is rescheduled; e.g. lastActiveTime 2000 becomes 0, then
            // the scheduler's next delay.
            if (connected && !PushConfig.authenticated && PushConfig.lastActiveTime > 1500L) {
                LogUtil.log(logPrefix + He72594ad._se_v1("").intern());
                PushConfig.lastActiveTime = 0L;
                updateLastActive();
            }
            return;
        }
        // The flag is set before startConnect or resetState runs, so sendPacket sees the new state
        // from then on.
        connected = wantConnected;
        if (wantConnected) {
            LogUtil.log(logPrefix + He72594ad._se_v1("").intern());
            startConnect();
            return;
        }
        LogUtil.log(logPrefix + He72594ad._se_v1("").intern());
        resetState(true);
    }

    /**
     * Two-argument form: sends without the timeout and listener path.
     */
    private int sendPacket(String connId, BasePacket msg) {
        return sendPacket(connId, msg, false);
    }

    /**
     * Takes the next delay from the connection scheduler and schedules
     * the foreground check with it.
     */
    public static void updateLastActive() {
        // lastActiveTime holds a delay here, and the same number is passed to the foreground
        // check.
        PushConfig.lastActiveTime = ConnectionScheduler.Holder.getInstance().backoff.nextDelay();
        ForegroundCheckTask.getInstance().scheduleWithDelay(PushConfig.lastActiveTime);
    }

    public static boolean isBlocked() {
        // Blocked when either initialization is missing or push is disabled.
        return !PushConfig.initialized || !PushConfig.pushEnabled;
    }

    public static void checkEnvironment() {
        Dispatcher.getInstance().post(EventType.NETWORK_CHANGED);
        boolean available = PushEnvironmentChecker.isNetworkConnected();
        boolean wasAvailable = PushConfig.networkConnected;
        LogUtil.log(logPrefix + He72594ad._se_v1("").intern() + available + He72594ad._se_v1("").intern()
                + PushConfig.networkConnected);
        // The scheduler's backoff is reset on every network event, before the state is compared.
        ConnectionScheduler.Holder.getInstance().reset();
        if (!available) {
            LogUtil.log(logPrefix + He72594ad._se_v1("").intern());
            resetState(false);
        } else if (!PushConfig.networkConnected) {
            LogUtil.log(logPrefix + He72594ad._se_v1("").intern());
            startConnect();
        }
        if (available) {
            XfrManager.getInstance().resetConnection();
        }
        // Stored last so the comparison above sees the previous value; e.g. false then true leads
        // to startConnect, resetConnection, then true is stored.
        PushConfig.networkConnected = available;
    }

    private boolean isConnected() {
        return connected;
    }

    private static void startConnect() {
        LogUtil.log(logPrefix + He72594ad._se_v1("").intern());
        resetState(true);
    }

    /**
     * Closes and then reactivates the same cache object around the DISCONNECT event, then resets
     * without clearing lastActiveTime.
     */
    private static void disconnect() {
        XfrManager.getInstance().getCache().close();
        ConnectState receiver = XfrManager.getInstance().getCache();
        Dispatcher.getInstance().post(EventType.DISCONNECT);
        receiver.activate();
        if (isBlocked()) {
            LogUtil.log(logPrefix + He72594ad._se_v1("").intern());
        } else {
            LogUtil.log(logPrefix + He72594ad._se_v1("").intern());
        }
        com.igexin.base.core.event.Dispatcher<Listener> dispatchRef = com.igexin.base.core.task.TaskExecutor.getInstance().dispatcher;
        if (dispatchRef != null) {
            dispatchRef.dispatch(Packet.class);
        }
        resetState(false);
    }

    private static void handleConnectFailure() {
        // Clears the codec's last sequence so numbering starts over.
        MessageCodec.lastSequence = -1;

        // With file logging on, the failure is only logged and no retry is scheduled.
        if (PushConfig.fileLogEnabled) {
            LogUtil.log(logPrefix + He72594ad._se_v1("").intern());
            LogServiceClient.getInstance().log(He72594ad._se_v1("").intern());
            return;
        }
        // A retry delay is scheduled only when SecurityHelper is available and autoConnect is set.
        if (SecurityHelper.isAvailable()) {
            if (PushConfig.autoConnect) {
                updateLastActive();
            } else {
                LogUtil.log(logPrefix + He72594ad._se_v1("").intern());
            }
        } else {
            LogUtil.log(logPrefix + He72594ad._se_v1("").intern());
        }
    }

    /**
     * Sends a message to the connect address.
     *
     * Returns -1 for a missing id or message, -3 when authenticated is not set
     * and the message is not one of the handshake types, -2 when sending
     * fails while connected, and 0 otherwise.
     */
    public final int sendPacket(String id, BasePacket msg, boolean offload) {
        if (id == null || msg == null) {
            return -1;
        }

        // Before authentication, only AuthPacket, AuthMessage and SyncMessage may pass.
        if (!PushConfig.authenticated) {
            if (!(msg instanceof AuthPacket) && !(msg instanceof AuthMessage) && !(msg instanceof SyncMessage)) {
                LogUtil.log(He72594ad._se_v1("").intern() + msg.getClass().getName());
                return -3;
            }
        }

        // When not connected, nothing is sent but 0 is still returned.
        if (connected) {
            if (offload) {
                int retries = PushConfig2.timeout;
                // A non-positive configured timeout falls back to 10, e.g. 0 becomes 10.
                if (retries <= 0) {
                    retries = 10;
                }
                // A null result from the executor is treated as a send failure.
                if (TaskExecutor.getInstance().sendWithTimeout(SDKUrlConfig.getConnectAddress(),
                        ClientSettings.Singleton.getInstance().port, msg, retries, new ResponseListener()) == null) {
                    return -2;
                }
            } else {
                if (TaskExecutor.getInstance().send(SDKUrlConfig.getConnectAddress(),
                        ClientSettings.Singleton.getInstance().port, msg) == null) {
                    return -2;
                }
            }
        }

        return 0;
    }

    public final void disconnectNow() {
        // Runs resetState(true) only if the flag was previously true.
        updateConnected(false);
        // PushManager2 is resumed only when authentication was actually set.
        if (PushConfig.authenticated) {
            PushConfig.authenticated = false;
            PushManager2.getInstance().resume();
        }
        LogUtil.log(logPrefix + He72594ad._se_v1("").intern());
        XfrManager.getInstance().getCache().activate();
    }

    public final void connectIfReady() {
        boolean initialized = PushConfig.initialized;
        boolean enabled = PushConfig.pushEnabled;
        // The quiet-hours check uses the current wall clock time.
        boolean sleeping = PushEnvironmentChecker.isInQuietHours(System.currentTimeMillis());
        boolean allowed = PushEnvironmentChecker.isPastExpiry();
        // All four conditions must hold; if any fails, the connection is left as it is and is not
        // torn down.
        if (initialized && enabled && !sleeping && allowed) {
            updateConnected(true);
        }
    }
}
