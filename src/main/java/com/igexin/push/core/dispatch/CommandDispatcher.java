/*
 * Routes push-client work that arrives three ways: command bundles keyed by a command string in
 * dispatchBundle, start and broadcast intents in handleStartIntent, handleReceiverIntent and
 * handleAction, and server packets and connection events delivered to the singleton through handle
 * and onEvent. Several outgoing paths follow the same steps. They build a JSON body and, for some
 * paths, record it in MessageStore as a TaskItem so resendPending can send it again once it is 20
 * seconds old. They then wrap it in a DataPacket with bodyFlags 0x80 and send it through the
 * control manager of the ClientSettings singleton, addressed by a table string plus
 * PushConfig.clientId. Feature flags, rate-limit windows and daily counters are shared through
 * static fields of PushConfig and PushConfig2. Incoming packets find their action by type in the
 * handler table that the first getInstance call builds.
 */
package com.igexin.push.core.dispatch;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseArray;

import apkmanager.stringen.v1.He72594ad;

import com.igexin.assist.sdk.AssistManager;
import com.igexin.base.codec.ByteCodec;
import com.igexin.base.core.event.Dispatcher;
import com.igexin.b.a.d.Listener;
import com.igexin.log.LogUtil;
import com.igexin.log.user.LogServiceClient;
import com.igexin.base.core.task.TaskExecutor;
import com.igexin.net.sender.Packet;
import com.igexin.base.core.task.io.socket.ResponseTracker;
import com.igexin.push.config.DelayTask;
import com.igexin.push.config.FrequencyTask;
import com.igexin.push.config.PushConfig2;
import com.igexin.push.config.SdkConfig;
import com.igexin.push.control.ControlCallback;
import com.igexin.push.control.ControlManager;
import com.igexin.push.core.ActionDispatcher;
import com.igexin.push.core.AppInfo;
import com.igexin.push.core.ClientSettings;
import com.igexin.push.core.MessageUtil;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushManager2;
import com.igexin.push.core.PushRouter;
import com.igexin.push.core.dispatch.command.ControlHandler;
import com.igexin.push.core.dispatch.handler.ClientInfoAction;
import com.igexin.push.core.handler.DailyTask;
import com.igexin.push.core.handler.HeartbeatAction;
import com.igexin.push.core.handler.LoginAction;
import com.igexin.push.core.handler.StatusAction;
import com.igexin.push.core.handler.SyncAction;
import com.igexin.push.core.model.ClientInfo;
import com.igexin.push.core.model.TaskItem;
import com.igexin.push.core.storage2.FileStore;
import com.igexin.push.core.storage.MessageStore;
import com.igexin.push.core.storage.PushConfigStore;
import com.igexin.push.extension.mod.PushTaskBean;
import com.igexin.push.codec.MessageCodec;
import com.igexin.push.protocol.event.CloseEvent;
import com.igexin.push.protocol.event.DisconnectEvent;
import com.igexin.push.protocol.message.AckMessage;
import com.igexin.push.message.AuthMessage;
import com.igexin.push.message.BasePacket;
import com.igexin.push.message.DataPacket;
import com.igexin.push.message.HeartbeatMessage;
import com.igexin.push.message.PingPacket;
import com.igexin.push.message.StatusMessage;
import com.igexin.push.message.SyncMessage;
import com.igexin.push.protocol.message.TextPacket;
import com.igexin.push.schedule.BaseTimerTask;
import com.igexin.push.schedule.TimerManager;
import com.igexin.push.timer.ConnectTask;
import com.igexin.push.timer.ForegroundCheckTask;
import com.igexin.push.connect.ConnectState;
import com.igexin.push.connect.XfrManager;
import com.igexin.push.util.CacheFiles;
import com.igexin.push.util.DeviceInfo;
import com.igexin.push.util.PrefsUtils;
import com.igexin.push.util.PushEnvUtils;
import com.igexin.push.util.PushEnvironmentChecker;
import com.igexin.push.util.SystemUtils;
import com.igexin.sdk.main.FeedbackImpl;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the control layer's packet and event callback through its singleton instance, while
 * most other work is exposed as static entry points that read and write the shared PushConfig
 * state.
 */
public class CommandDispatcher extends BaseAction implements ControlCallback
{
    private static final String EMPTY = "";

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly
     * constructed instance to another thread.
     */
    private static volatile CommandDispatcher instance;
    /**
     * Static but filled only by the private constructor, so it stays null until getInstance has
     * run once; handle reads it only through an instance, which guarantees it exists by then.
     */
    private static SparseArray<BaseAction> handlers;

    private CommandDispatcher()
    {
        handlers = new SparseArray<>();
        // Keys are the BasePacket.type codes that handle looks up; a packet whose type has no
        // entry here is still accepted by handle, it just gets no action run for it.
        handlers.put(0x00, new HeartbeatAction());
        handlers.put(0x05, new DailyTask());
        handlers.put(0x25, new ClientInfoAction());
        handlers.put(0x09, new SyncAction());
        handlers.put(0x14, new LoginAction());
        handlers.put(0x1A, new ControlHandler());
        handlers.put(0x61, new StatusAction());
    }

    /**
     * Delegates to the channel manager, which picks the service class used for this context.
     */
    public static Class getServiceClass(Context context)
    {
        return AppInfo.ChannelManager.getInstance().getServiceClass(context);
    }

    /**
     * Joins the two strings with a separator taken from the string table; a null argument appears
     * as the text null because of string concatenation.
     */
    public static String join(String first, String second)
    {
        return first + He72594ad._se_v1("").intern() + second;
    }

    /**
     * Handles a start intent: marks the client inactive, copies an optional string extra into
     * PushConfig.extra, refreshes the push manager if it is already running, then keeps the cache
     * file in step with the service class in use.
     */
    public static void handleStartIntent(Intent intent)
    {
        LogUtil.logFormat(He72594ad._se_v1("").intern(), new Object[0]);
        // A null intent returns before any state changes, so the active flag is left as it was.
        if (intent == null)
        {
            return;
        }

        // The returned instance is not kept; the call only makes sure getInstance has run before
        // the static active flag is cleared.
        ClientSettings.Singleton.getInstance();
        ClientSettings.setActive(false);
        String key = He72594ad._se_v1("").intern();
        // An absent extra becomes an empty string rather than null; handleReceiverIntent fills the
        // same field the same way.
        PushConfig.extra = intent.hasExtra(key) ? intent.getStringExtra(key) : "";
        // Cleared first and set again only when a refresh is requested below, so afterwards it
        // tells whether this start refreshed a running session.
        PushConfig.flushing = false;

        if (PushConfig.running)
        {
            PushManager2.getInstance().refresh();
            PushConfig.flushing = true;
        }

        // The cache file is only touched when the preference check passes and a cache path has
        // been set.
        if (PrefsUtils.isEnabled(PushConfig.context) && PushConfig.cachePath != null)
        {
            String name = AppInfo.ChannelManager.getInstance()
                    .getServiceClass(PushConfig.context).getName();
            // For a service class other than the default one, its encoded name is written to the
            // cache path and the method stops; for the default class the file is deleted instead.
            if (!MessageUtil.PUSH_SERVICE_CLASS_NAME.equals(name))
            {
                byte[] encoded = ByteCodec.encode(name.getBytes());
                // When encoding yields null nothing is written, but the method still returns
                // without deleting the file.
                if (encoded != null)
                {
                    CacheFiles.writeBytes(encoded, PushConfig.cachePath, false);
                }
                return;
            }
            File cacheFile = new File(PushConfig.cachePath);
            // delete returns false when the file does not exist, so only an actual removal is
            // logged.
            if (cacheFile.delete())
            {
                LogUtil.log(He72594ad._se_v1("").intern() + PushConfig.cachePath
                        + He72594ad._se_v1("").intern());
            }
        }
    }

    /**
     * Runs one command from a bundle: the string under the cmd key selects a number from 0 to 10,
     * and each number has its own branch; an empty or unrecognised command does nothing. Several
     * branches are gated by PushConfig2 flags and end by sending a packet or by handing work to
     * PushRouter, PushManager2, FeedbackImpl or TaskExecutor. The bundle must not be null, since
     * it is read without a check.
     */
    public static void dispatchBundle(Bundle data)
    {
        // PushRouter is prepared before anything else, even when the bundle turns out to hold no
        // command.
        PushRouter.prepare();
        // The same key is reused as the JSON field that names the command in the text and binary
        // payloads built below.
        String cmd = He72594ad._se_v1("").intern();
        String commandCode = data.getString(cmd);
        // String.valueOf lets a missing command be logged as null instead of failing.
        LogUtil.log(He72594ad._se_v1("").intern().concat(String.valueOf(commandCode)));

        if (!TextUtils.isEmpty(commandCode))
        {
            // Stays -1 for any string not matched below, which lands in the default branch of the
            // next switch and does nothing.
            int command = -1;
            // The hash code only narrows the candidates; equals then confirms the match, so a
            // different string that happens to share one of these hash codes still leaves command
            // at -1.
            switch (commandCode.hashCode())
            {
                case -957964269:
                    if (commandCode.equals(He72594ad._se_v1("").intern()))
                    {
                        command = 0;
                    }
                    break;
                case -908867308:
                    if (commandCode.equals(He72594ad._se_v1("").intern()))
                    {
                        command = 1;
                    }
                    break;
                case -905799720:
                    if (commandCode.equals(He72594ad._se_v1("").intern()))
                    {
                        command = 2;
                    }
                    break;
                case -889524838:
                    if (commandCode.equals(He72594ad._se_v1("").intern()))
                    {
                        command = 3;
                    }
                    break;
                case -850755092:
                    if (commandCode.equals(He72594ad._se_v1("").intern()))
                    {
                        command = 4;
                    }
                    break;
                case -344351336:
                    if (commandCode.equals(He72594ad._se_v1("").intern()))
                    {
                        command = 5;
                    }
                    break;
                case 495464132:
                    if (commandCode.equals(He72594ad._se_v1("").intern()))
                    {
                        command = 6;
                    }
                    break;
                case 539767084:
                    if (commandCode.equals(He72594ad._se_v1("").intern()))
                    {
                        command = 7;
                    }
                    break;
                case 691453791:
                    if (commandCode.equals(He72594ad._se_v1("").intern()))
                    {
                        command = 8;
                    }
                    break;
                case 999002527:
                    if (commandCode.equals(He72594ad._se_v1("").intern()))
                    {
                        command = 9;
                    }
                    break;
                case 1841202202:
                    if (commandCode.equals(He72594ad._se_v1("").intern()))
                    {
                        command = 10;
                    }
                    break;
                default:
                    break;
            }

            // Keys and messages used by several branches are fetched once here, including for
            // branches that never use them.
            String clientIdKey = He72594ad._se_v1("").intern();
            String timeKey = He72594ad._se_v1("").intern();
            String maxRetryCode = He72594ad._se_v1("").intern();
            String maxRetryMsg = He72594ad._se_v1("").intern();
            String errorPrefix = He72594ad._se_v1("").intern();
            String datePattern = He72594ad._se_v1("").intern();
            String noClientIdCode = He72594ad._se_v1("").intern();
            String statusKey = He72594ad._se_v1("").intern();
            String taskIdKey = He72594ad._se_v1("").intern();
            String noClientIdMsg = He72594ad._se_v1("").intern();
            String idKey = He72594ad._se_v1("").intern();
            String actionIdKey = He72594ad._se_v1("").intern();

            switch (command)
            {
                // Sends a task: refused when there is no client id, otherwise accepted at most
                // once per 1000 ms window and at most 100 times per day, the daily count being
                // kept in PushConfigStore.
                case 0:
                {
                    String taskId = data.getString(taskIdKey);
                    String actionId = data.getString(actionIdKey);
                    LogUtil.logFormat(He72594ad._se_v1("").intern(), new Object[0]);
                    boolean noClientId = TextUtils.isEmpty(PushConfig.clientId);
                    String receivedPrefix = He72594ad._se_v1("").intern();
                    if (noClientId)
                    {
                        // The refusal is both logged to the log service and reported back with the
                        // no-client-id code for this action id.
                        LogServiceClient.getInstance().log(receivedPrefix + taskId + noClientIdMsg);
                        PushManager2.getInstance().sendFailure(actionId, noClientIdCode);
                        return;
                    }

                    long timestamp = System.currentTimeMillis();
                    // Worked example: if the last accepted send was at 10,000 ms and this call
                    // arrives at 10,800 ms, the gap is 800, the branch is skipped and the request
                    // is only logged; at 11,001 ms it is let through.
                    if (timestamp - PushConfig.lastCheckTime > 1000L)
                    {
                        // The day is the current time formatted with the table's date pattern;
                        // when it differs from PushConfig.lastDate, the new day is stored and the
                        // stored daily count is reset to 0.
                        String today = new SimpleDateFormat(datePattern, Locale.getDefault()).format(new Date(timestamp));
                        if (!today.equals(PushConfig.lastDate))
                        {
                            PushConfigStore.getInstance().setExtra(today);
                            PushConfigStore.getInstance().setPriorityCode(0);
                        }

                        LogUtil.log(He72594ad._se_v1("").intern() + PushConfig.retryCount);
                        // With a count of 99 the send goes ahead and the stored count becomes 100;
                        // with 100 the request is refused with the max-retry code and message.
                        if (PushConfig.retryCount < 100)
                        {
                            LogUtil.logFormat(He72594ad._se_v1("").intern(), new Object[0]);
                            // The window start moves only on an accepted send, so refused or
                            // dropped requests do not extend the 1000 ms window.
                            PushConfig.lastCheckTime = timestamp;
                            PushConfigStore.getInstance().setPriorityCode(PushConfig.retryCount + 1);
                            // This branch passes false and true as the last two arguments; the
                            // branch for command 3 passes true and the bundle's boolean flag
                            // instead.
                            PushRouter.sendTask(taskId, actionId, false, true);
                            return;
                        }

                        LogUtil.logFormat(He72594ad._se_v1("").intern(), new Object[0]);
                        LogServiceClient.getInstance().log(receivedPrefix + taskId + maxRetryMsg);
                        PushManager2.getInstance().sendFailure(actionId, maxRetryCode);
                        return;
                    }
                    // A request inside the 1000 ms window is only logged; unlike the refusals
                    // above, no failure is reported for its action id.
                    LogUtil.logFormat(He72594ad._se_v1("").intern(), new Object[0]);
                    break;
                }
                case 1:
                {
                    // Bundle.getInt returns 0 when the key is absent, so a bundle without the
                    // value updates the counter with 0.
                    PushEnvUtils.updateCounter(data.getInt(He72594ad._se_v1("").intern()), true);
                    break;
                }
                case 2:
                {
                    // When text sending is disabled, the break ends the method without any report.
                    if (PushConfig2.enableTextSend)
                    {
                        String textKey = He72594ad._se_v1("").intern();
                        String text = data.getString(textKey);
                        String actionId = data.getString(actionIdKey);
                        if (TextUtils.isEmpty(PushConfig.clientId))
                        {
                            // Refused with a fixed code when no client id is known, mirroring the
                            // refusal in the task branch.
                            LogServiceClient.getInstance().log(He72594ad._se_v1("").intern() + text + noClientIdMsg);
                            PushManager2.getInstance().sendTextFailure(actionId, He72594ad._se_v1("").intern());
                            return;
                        }
                        try
                        {
                            long currentTime = System.currentTimeMillis();
                            JSONObject payloadJson = new JSONObject();
                            // A failure inside this inner try leaves the remaining keys out of the
                            // JSON, yet the record is still stored and sent; for example a null
                            // text makes URLEncoder.encode throw, so the text and action id fields
                            // are missing.
                            try
                            {
                                payloadJson.put(cmd, He72594ad._se_v1("").intern());
                                payloadJson.put(timeKey, String.valueOf(currentTime));
                                payloadJson.put(clientIdKey, PushConfig.clientId);
                                payloadJson.put(He72594ad._se_v1("").intern(), PushConfig.appId);
                                payloadJson.put(textKey, URLEncoder.encode(text, He72594ad._se_v1("").intern()));
                                payloadJson.put(actionIdKey, actionId);
                            }
                            catch (Exception e)
                            {
                            }

                            String jsonStr = payloadJson.toString();
                            // The exec time is the creation time only while PushConfig.running;
                            // otherwise it is stored as 0.
                            long execTime = PushConfig.running ? currentTime : 0L;
                            // Storing the record before sending lets resendPending send it again
                            // if it is still held 20 seconds later.
                            MessageStore.getInstance().add(new TaskItem(currentTime, jsonStr, (byte) 2, execTime));

                            DataPacket textPacket = new TextPacket();
                            // 0x80 is the body flag that every data packet built in this class
                            // uses.
                            textPacket.bodyFlags = 0x80;
                            textPacket.text = He72594ad._se_v1("").intern();
                            textPacket.extra = jsonStr;

                            String target = He72594ad._se_v1("").intern() + PushConfig.clientId;
                            // The third argument is false here as in every other send in this
                            // class except the heartbeat, which passes true.
                            ClientSettings.Singleton.getInstance().controlManager.sendPacket(target, textPacket, false);
                            LogUtil.log(He72594ad._se_v1("").intern());
                        }
                        catch (Exception e)
                        {
                        }
                        return;
                    }
                    break;
                }
                case 3:
                {
                    // Same limits as the task branch, one send per 1000 ms window and 100 per day,
                    // but refusals go through reportIgnored and the bundle's boolean flag is
                    // forwarded to PushRouter.
                    String taskId = data.getString(taskIdKey);
                    String actionId = data.getString(actionIdKey);
                    boolean isCheck = data.getBoolean(He72594ad._se_v1("").intern());
                    LogUtil.logFormat(He72594ad._se_v1("").intern(), new Object[0]);
                    boolean noClientId = TextUtils.isEmpty(PushConfig.clientId);
                    String receivedPrefix = He72594ad._se_v1("").intern();

                    if (noClientId)
                    {
                        LogServiceClient.getInstance().log(receivedPrefix + taskId + noClientIdMsg);
                        PushManager2.getInstance().reportIgnored(actionId, noClientIdCode);
                        return;
                    }

                    if (!isCheck || !TextUtils.isEmpty(PushConfig.clientId))
                    {
                        long timestamp = System.currentTimeMillis();
                        if (timestamp - PushConfig.lastCheckTime > 1000L)
                        {
                            String dateStr = new SimpleDateFormat(datePattern, Locale.getDefault()).format(new Date(timestamp));
                            if (!dateStr.equals(PushConfig.lastDate))
                            {
                                PushConfigStore.getInstance().setExtra(dateStr);
                                PushConfigStore.getInstance().setPriorityCode(0);
                            }

                            // Shares the daily counter and window with the task branch, so sends
                            // from both paths count against the same limit of 100.
                            if (PushConfig.retryCount < 100)
                            {
                                LogUtil.logFormat(He72594ad._se_v1("").intern(), new Object[0]);
                                PushConfig.lastCheckTime = timestamp;
                                PushConfigStore.getInstance().setPriorityCode(PushConfig.retryCount + 1);
                                PushRouter.sendTask(taskId, actionId, true, isCheck);
                                return;
                            }

                            LogUtil.logFormat(He72594ad._se_v1("").intern(), new Object[0]);
                            LogServiceClient.getInstance().log(receivedPrefix + taskId + maxRetryMsg);
                            PushManager2.getInstance().reportIgnored(actionId, maxRetryCode);
                            return;
                        }
                        // A request inside the 1000 ms window is logged and dropped without
                        // calling reportIgnored.
                        LogUtil.logFormat(He72594ad._se_v1("").intern(), new Object[0]);
                    }
                    return;
                }
                case 4:
                {
                    // Turns push off. The off state is stored and the connection shut down only
                    // when a context is set, while the assist manager is told in every case, even
                    // with a null context.
                    ClientSettings settings = ClientSettings.Singleton.getInstance();
                    if (PushConfig.context != null)
                    {
                        // The off state is stored as Boolean.FALSE under statusKey, the same key
                        // that the URI branch reads as a query parameter name.
                        FileStore.getInstance().put(statusKey, Boolean.FALSE);
                        PushConfig.pushEnabled = false;
                        PushConfig.flushing = false;
                        settings.controlManager.shutdown();
                    }
                    AssistManager.getInstance().turnOffPush(PushConfig.context);
                    return;
                }
                case 5:
                {
                    // Reports a message action named by a URI, which needs both a host and a query
                    // parameter under statusKey; a parse failure is caught and logged with the
                    // error prefix.
                    String uri = data.getString(He72594ad._se_v1("").intern());
                    if (!TextUtils.isEmpty(uri))
                    {
                        try
                        {
                            Uri parsed = Uri.parse(uri);
                            String host = parsed.getHost();
                            String id = parsed.getQueryParameter(statusKey);
                            if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(id))
                            {
                                // The report flag is checked before the host rule, so with
                                // reporting disabled the host is never examined.
                                if (!PushConfig2.enableReport)
                                {
                                    LogUtil.log(He72594ad._se_v1("").intern());
                                    return;
                                }
                                // Only hosts that pass PushEnvironmentChecker's contains rule are
                                // reported; others are logged and dropped.
                                if (!PushEnvironmentChecker.matchesContainsRule(host))
                                {
                                    LogUtil.log(He72594ad._se_v1("").intern());
                                    return;
                                }
                                LogUtil.log(He72594ad._se_v1("").intern());
                                PushTaskBean bean = new PushTaskBean();
                                // The task id is a fixed table string, while the message id is the
                                // query parameter read from the URI.
                                bean.setTaskId(He72594ad._se_v1("").intern());
                                bean.setMessageId(id);
                                bean.setAppid(PushConfig.appId);
                                FeedbackImpl.getInstance().feedbackMessageAction(bean,
                                        He72594ad._se_v1("").intern());
                                return;
                            }
                            // A URI missing its host or the parameter is logged in full and
                            // ignored.
                            String logMsg = He72594ad._se_v1("").intern() + uri + He72594ad._se_v1("").intern();
                            LogUtil.log(logMsg);
                            return;
                        }
                        catch (Exception e)
                        {
                            LogUtil.log(errorPrefix + e.toString());
                            return;
                        }
                    }
                    return;
                }
                case 6:
                {
                    // Applies a silent window from two ints, each 0 when absent, to both
                    // PushRouter and the assist manager; PushConfig.context must be set, since the
                    // next line dereferences it.
                    if (PushConfig2.enableSilentWindow)
                    {
                        int start = data.getInt(He72594ad._se_v1("").intern(), 0);
                        int end = data.getInt(He72594ad._se_v1("").intern(), 0);
                        PushConfig.context.getPackageName();
                        PushRouter.setSilentWindow(start, end);
                        AssistManager.getInstance().setSilentTime(PushConfig.context, start, end);
                        return;
                    }
                    break;
                }
                case 7:
                {
                    if (PushConfig2.enableFrequency)
                    {
                        // The value is stored in PushConfig2.frequencyValue before the
                        // FrequencyTask is queued; the branch needs PushConfig.context to be
                        // non-null.
                        int frequency = data.getInt(He72594ad._se_v1("").intern(), 0);
                        PushConfig.context.getPackageName();
                        PushConfig2.frequencyValue = frequency;
                        SdkConfig config = SdkConfig.getInstance();
                        FrequencyTask task = new FrequencyTask(config);
                        TaskExecutor.getInstance().execute(task, false, true);
                        return;
                    }
                    break;
                }
                case 8:
                {
                    // Sends a binary payload tagged by the bundle's id; the payload is also kept
                    // Base64-encoded in the stored JSON so a resend can restore it.
                    LogUtil.logFormat(He72594ad._se_v1("").intern(), new Object[0]);
                    if (!PushConfig2.enableBinary)
                    {
                        break;
                    }
                    String tag = data.getString(idKey);
                    String payloadKey = He72594ad._se_v1("").intern();
                    byte[] payload = data.getByteArray(payloadKey);
                    LogUtil.log(He72594ad._se_v1("").intern() + tag + He72594ad._se_v1("").intern());
                    // Only a null client id blocks this send; an empty one passes, unlike the
                    // task, text and check branches, which test with TextUtils.isEmpty.
                    if (PushConfig.clientId != null)
                    {
                        JSONObject jsonWrapper = new JSONObject();
                        long publishTime = System.currentTimeMillis();
                        try
                        {
                            jsonWrapper.put(cmd, He72594ad._se_v1("").intern());
                            jsonWrapper.put(timeKey, String.valueOf(publishTime));
                            jsonWrapper.put(clientIdKey, PushConfig.clientId);
                            jsonWrapper.put(He72594ad._se_v1("").intern(), PushConfig.appId);
                            jsonWrapper.put(idKey, tag);
                            // Base64.DEFAULT inserts line breaks into long output; a null payload
                            // makes encodeToString throw, which the catch below logs, so nothing
                            // is stored or sent.
                            String encodedPayload = Base64.encodeToString(payload, Base64.DEFAULT);
                            jsonWrapper.put(payloadKey, encodedPayload);

                            String wrapperStr = jsonWrapper.toString();
                            // Stored as record type 6 with its exec time equal to the publish
                            // time.
                            TaskItem item = new TaskItem(publishTime, wrapperStr, (byte) 6, publishTime);
                            MessageStore.getInstance().add(item);

                            DataPacket sendPacket = new DataPacket();
                            sendPacket.bodyFlags = 0x80;
                            // The cast keeps only the low 32 bits of the millisecond time; for
                            // example 4,294,967,396 ms becomes 100.
                            sendPacket.sequence = (int) publishTime;
                            String clientId = PushConfig.clientId;
                            // Both the packet's text and its tag carry the client id here, whereas
                            // the text and report sends put a table string in text.
                            sendPacket.text = clientId;
                            sendPacket.extra = wrapperStr;
                            sendPacket.payload = payload;
                            sendPacket.tag = clientId;

                            String target = He72594ad._se_v1("").intern() + PushConfig.clientId;
                            ClientSettings.Singleton.getInstance().controlManager
                                    .sendPacket(target, sendPacket, false);
                            // The full JSON is logged only for tags starting with a table prefix;
                            // a null tag is skipped by the null test.
                            if (tag != null && tag.startsWith(He72594ad._se_v1("").intern()))
                            {
                                LogUtil.log(He72594ad._se_v1("").intern().concat(wrapperStr));
                            }
                            return;
                        }
                        catch (Throwable t)
                        {
                            String errorMsg = errorPrefix + t.toString();
                            LogUtil.log(errorMsg);
                            return;
                        }
                    }
                    return;
                }
                case 9:
                {
                    // Stores the delay value and queues a DelayTask; when the client is running it
                    // also sends a heartbeat, at most once per 5000 ms.
                    if (PushConfig2.enableDelay)
                    {
                        int delay = data.getInt(He72594ad._se_v1("").intern(), 0);
                        PushConfig.context.getPackageName();
                        PushConfig2.delayValue = delay;
                        SdkConfig config = SdkConfig.getInstance();
                        DelayTask task = new DelayTask(config);
                        TaskExecutor.getInstance().execute(task, false, true);
                        if (PushConfig.running)
                        {
                            LogUtil.logFormat(He72594ad._se_v1("").intern(), new Object[0]);
                            // Worked example: with the last refresh at 20,000 ms, a call at 24,000
                            // ms sees a gap of 4,000 and sends nothing; at 25,001 ms the heartbeat
                            // is sent and lastRefresh moves to that time.
                            if (System.currentTimeMillis() - PushConfig.lastRefresh > 5000L)
                            {
                                PushConfig.lastRefresh = System.currentTimeMillis();
                                // The result is not kept; the call makes sure the singleton, and
                                // with it the handler table, exists before the heartbeat's reply
                                // can reach handle.
                                CommandDispatcher.getInstance();
                                sendHeartbeatRequest();
                            }
                        }
                        return;
                    }
                    break;
                }
                case 10:
                {
                    // Passes while asyncCount is 200 or less, and each new report adds one, so
                    // starting from 0 up to 201 reports go out before the cap stops them.
                    if (PushConfig2.enableFeedback && PushConfig.asyncCount <= 200)
                    {
                        String taskId = data.getString(idKey);
                        String msgId = data.getString(He72594ad._se_v1("").intern());
                        String actionType = data.getString(He72594ad._se_v1("").intern());
                        String sep = He72594ad._se_v1("").intern();
                        // Deduplication key made of task id, message id and action type; null
                        // parts appear as the text null.
                        String recordKey = taskId + sep + msgId + sep + actionType;

                        // A report with a key already recorded is dropped; the value kept for a
                        // new key is the time of its report.
                        if (PushConfig.feedbackRecords.get(recordKey) == null)
                        {
                            long recordCheckTime = System.currentTimeMillis();
                            PushTaskBean bean = new PushTaskBean();
                            bean.setTaskId(taskId);
                            bean.setMessageId(msgId);
                            bean.setAppid(PushConfig.appId);
                            FeedbackImpl.getInstance().feedbackMessageAction(bean, actionType);
                            PushConfig.asyncCount++;
                            PushConfig.feedbackRecords.put(recordKey, recordCheckTime);
                        }
                        return;
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Sends the content under a fixed command as a TextPacket; it is not stored in MessageStore,
     * so resendPending never retries it.
     */
    public static void sendJsonReport(String content)
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
            jsonObject.put(He72594ad._se_v1("").intern(), content);
        }
        catch (JSONException e)
        {
        }
        String jsonText = jsonObject.toString();

        DataPacket packet = new TextPacket();
        packet.bodyFlags = 0x80;
        // Millisecond time cast to int, keeping its low 32 bits, used as the packet sequence as in
        // the other data sends.
        packet.sequence = (int) System.currentTimeMillis();
        packet.text = He72594ad._se_v1("").intern();
        packet.extra = jsonText;
        packet.tag = PushConfig.clientId;

        String target = He72594ad._se_v1("").intern() + PushConfig.clientId;
        ClientSettings.Singleton.getInstance().controlManager.sendPacket(target, packet, false);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    private static void forwardToPushManager(String clientId, String appId, String key, String value)
    {
        // Forwards the four values unchanged to PushManager2.
        PushManager2.getInstance().forward(clientId, appId, key, value);
    }

    public static boolean verifyAuth(String appId, String clientId, String adapterMode)
    {
        // Verification is delegated entirely to ActionDispatcher.
        return ActionDispatcher.getInstance().verify(appId, clientId, adapterMode);
    }

    private static boolean checkTaskMessage(JSONObject json, PushTaskBean entity)
    {
        // The check is delegated entirely to ActionDispatcher.
        return ActionDispatcher.getInstance().checkTask(json, entity);
    }

    /**
     * Handles a receiver intent: handleAction runs first for any action, then a boolean extra may
     * mark the client active; an absent extra or a false value leaves the active state unchanged.
     */
    public static void handleReceiverIntent(Intent intent)
    {
        if (intent != null)
        {
            handleAction(intent);
            String key = He72594ad._se_v1("").intern();
            if (intent.hasExtra(key))
            {
                boolean active = intent.getBooleanExtra(key, false);
                String activeStr = String.valueOf(active);
                LogUtil.log(He72594ad._se_v1("").intern().concat(activeStr));

                if (!active)
                {
                    return;
                }

                ClientSettings.Singleton.getInstance();
                ClientSettings.setActive(true);
                String extraKey = He72594ad._se_v1("").intern();
                // Fills PushConfig.extra the same way handleStartIntent does, and refreshes only
                // when the client is already running.
                PushConfig.extra = intent.hasExtra(extraKey) ? intent.getStringExtra(extraKey) : "";
                if (PushConfig.running)
                {
                    PushManager2.getInstance().refresh();
                }
            }
        }
    }

    /**
     * Schedules the foreground check after a random 1000 to 1099 ms delay unless a nonzero retry
     * delay of at most 10,000 ms is pending. handle resets PushConfig.retryDelay to 0 on ping, ack
     * or sync packets, which lets the next call schedule again.
     */
    public static void scheduleRetry(String triggerTag)
    {
        String tagStr = String.valueOf(triggerTag);
        LogUtil.log(He72594ad._se_v1("").intern().concat(tagStr));

        long currentDelay = PushConfig.retryDelay;
        // Worked example: a retry delay of 5,000 skips scheduling; 0 or 15,000 lets it go ahead.
        if (currentDelay <= 10000L && currentDelay != 0L)
        {
            LogUtil.log(He72594ad._se_v1("").intern() + PushConfig.retryDelay);
            return;
        }
        // Math.random is in [0, 1), giving 1000.0 up to just under 1100.0; the int cast truncates,
        // so 0.5 yields 1050.
        int random = (int) (Math.random() * 100.0 + 1000.0);
        LogUtil.log(He72594ad._se_v1("").intern() + PushConfig.retryDelay
                + He72594ad._se_v1("").intern() + random);

        ForegroundCheckTask.getInstance().scheduleWithDelay(random);
    }

    /**
     * Reacts to a set of intent actions compared in a fixed order; the first match wins and an
     * unmatched action does nothing.
     */
    private static void handleAction(Intent intent)
    {
        if (intent == null || intent.getAction() == null)
        {
            return;
        }

        try
        {
            String action = intent.getAction();

            // This action clears the push state and restarts ActionDispatcher if it is ready.
            if (He72594ad._se_v1("").intern().equals(action))
            {
                clearPushState();
                return;
            }

            if (He72594ad._se_v1("").intern().equals(action))
            {
                ActionDispatcher.getInstance().handleIntent(intent);
                return;
            }

            if (He72594ad._se_v1("").intern().equals(action))
            {
                // The timer is triggered only when PushConfig2.stopMode is nonzero.
                if (PushConfig2.stopMode != 0)
                {
                    TimerManager.getInstance().trigger();
                }
            }
            else if (He72594ad._se_v1("").intern().equals(action))
            {
                // Records powerState 1, starts ActionDispatcher if it is ready, and on API 26 and
                // later also calls scheduleRetry with a table tag.
                PushConfig.powerState = 1;
                ActionDispatcher.getInstance();
                if (ActionDispatcher.isReady())
                {
                    ActionDispatcher.getInstance().start();
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                {
                    scheduleRetry(He72594ad._se_v1("").intern());
                }
            }
            else if (He72594ad._se_v1("").intern().equals(action))
            {
                // Records powerState 0 and does nothing more.
                PushConfig.powerState = 0;
            }
        }
        catch (Throwable t)
        {
            LogUtil.log(He72594ad._se_v1("").intern() + t.toString());
        }
    }

    /**
     * Lazily creates the singleton with double-checked locking; the first call also builds the
     * static handler table.
     */
    public static CommandDispatcher getInstance()
    {
        if (instance == null)
        {
            synchronized (CommandDispatcher.class)
            {
                if (instance == null)
                {
                    instance = new CommandDispatcher();
                }
            }
        }
        return instance;
    }

    @Override
    public final void onStart()
    {
    }

    /**
     * Resets the control manager, then starts ActionDispatcher again if it reports ready.
     */
    public static void clearPushState()
    {
        ClientSettings.Singleton.getInstance();
        ControlManager.reset();
        ActionDispatcher.getInstance();
        if (ActionDispatcher.isReady())
        {
            LogUtil.logFormat(He72594ad._se_v1("").intern(), new Object[0]);
            ActionDispatcher.getInstance().start();
        }
    }

    /**
     * Sends a heartbeat to the client's target and returns sendPacket's result; this is the one
     * send in the class that passes true as the third argument.
     */
    public static int sendHeartbeatRequest()
    {
        LogUtil.logFormat(He72594ad._se_v1("").intern(), new Object[0]);
        String target = He72594ad._se_v1("").intern() + PushConfig.clientId;
        return ClientSettings.Singleton.getInstance().controlManager.sendPacket(target, new HeartbeatMessage(), true);
    }

    /**
     * Accepts any non-null packet and returns true even when its type has no action; a null packet
     * returns false with nothing done.
     */
    @Override
    public final boolean handle(BasePacket packet)
    {
        if (packet != null)
        {
            // Looked up first, but run only after the bookkeeping below, so trackers and the retry
            // delay are updated before the action sees the packet.
            BaseAction action = handlers.get(packet.type);
            // These six packet kinds are marked received by class name in ResponseTracker.
            if (packet instanceof StatusMessage || packet instanceof PingPacket
                    || packet instanceof AckMessage || packet instanceof SyncMessage
                    || packet instanceof HeartbeatMessage || packet instanceof AuthMessage)
            {
                LogUtil.log(He72594ad._se_v1("").intern() + packet.getClass().getName()
                        + He72594ad._se_v1("").intern());
                ResponseTracker.getInstance().markReceived(packet.getClass().getName());
            }

            // Ping, ack and sync packets reset retryDelay to 0, the value scheduleRetry treats as
            // nothing pending, and clear the connect-state cache.
            if (packet instanceof PingPacket || packet instanceof AckMessage
                    || packet instanceof SyncMessage)
            {
                PushConfig.retryDelay = 0L;
                XfrManager.getInstance().getCache().clear();
            }

            if (action != null)
            {
                action.handle(packet);
            }

            // ConnectTask's retry is rescheduled after every non-null packet, whether or not an
            // action exists for it.
            ConnectTask.getInstance().scheduleRetry();
            return true;
        }
        return false;
    }

    /**
     * Handles connection events and always returns false: packets are passed on when a control
     * manager exists, a close event resets connection state, and a disconnect stops a running
     * session and may resume.
     */
    @Override
    public final boolean onEvent(Object event)
    {
        ControlManager controlManager = ClientSettings.Singleton.getInstance().controlManager;
        if (event instanceof BasePacket && controlManager != null)
        {
            ControlManager.dispatchPacket((BasePacket) event);
        }
        else if (event instanceof CloseEvent)
        {
            LogUtil.logFormat(He72594ad._se_v1("").intern(), new Object[0]);
            // The cache is cancelled and a RESET is dispatched before it is marked closed.
            XfrManager.getInstance().getCache().cancel();
            ConnectState cache = XfrManager.getInstance().getCache();
            com.igexin.push.core.Dispatcher.getInstance().dispatch(com.igexin.push.core.Dispatcher.EventType.RESET);
            cache.markClosed();
            if (ControlManager.isConnected())
            {
                LogUtil.log(ControlManager.LOG_PREFIX + He72594ad._se_v1("").intern());
            }
            else
            {
                LogUtil.log(ControlManager.LOG_PREFIX + He72594ad._se_v1("").intern());
            }
            // The executor's dispatcher may be null, in which case the Packet.class dispatch is
            // skipped.
            Dispatcher<Listener> dispatcher = TaskExecutor.getInstance().dispatcher;
            if (dispatcher != null)
            {
                dispatcher.dispatch(Packet.class);
            }
            // The running flag is cleared last, after every other close step.
            ControlManager.setRunning(false);
        }
        else if (event instanceof DisconnectEvent)
        {
            LogUtil.logFormat(He72594ad._se_v1("").intern(), new Object[0]);

            // Stops the push manager only if it was running, and clears the flag first so a
            // repeated disconnect does not stop it twice.
            if (PushConfig.running)
            {
                PushConfig.running = false;
                LogUtil.logFormat(He72594ad._se_v1("").intern(), new Object[0]);
                PushManager2.getInstance().stop();
            }

            // The codec's last sequence is reset to -1 on every disconnect.
            MessageCodec.lastSequence = -1;
            // A pending restart takes precedence over resuming; resume is attempted only on
            // Android P or later and only when PushConfig.canResume is set.
            if (PushConfig.pendingRestart)
            {
                LogUtil.log(ControlManager.LOG_PREFIX + He72594ad._se_v1("").intern());
                LogServiceClient.getInstance().log(He72594ad._se_v1("").intern());
            }
            else if (SystemUtils.isAndroidPOrLater())
            {
                if (PushConfig.canResume)
                {
                    ControlManager.resume();
                }
                else
                {
                    LogUtil.log(ControlManager.LOG_PREFIX + He72594ad._se_v1("").intern());
                }
            }
            else
            {
                LogUtil.log(ControlManager.LOG_PREFIX + He72594ad._se_v1("").intern());
            }
        }
        return false;
    }

    /**
     * Sends again at most one stored TaskItem per call: the first, in store order, that still has
     * retries left and is at least 20,000 ms old.
     */
    public static void resendPending()
    {
        String dataKey = He72594ad._se_v1("").intern();
        try
        {
            for (TaskItem item : MessageStore.getInstance().items)
            {
                // Worked example: with maxRetryCount 3, items with a retry count of 2 or more are
                // logged and skipped.
                if (item.retryCount >= PushConfig2.maxRetryCount - 1)
                {
                    LogUtil.log(He72594ad._se_v1("").intern() + item.retryCount
                            + He72594ad._se_v1("").intern() + item.id);
                    continue;
                }
                // A record stored at 100,000 ms becomes eligible from 120,000 ms on.
                if (item.timestamp + 20000L <= System.currentTimeMillis())
                {
                    long timestamp = System.currentTimeMillis();
                    JSONObject json = new JSONObject(item.content);
                    DataPacket packet = new DataPacket();
                    packet.bodyFlags = 0x80;
                    packet.sequence = (int) timestamp;
                    packet.text = He72594ad._se_v1("").intern();

                    // When the stored JSON carries the data field, it is Base64-decoded into the
                    // packet payload; flag 0 equals Base64.DEFAULT.
                    if (json.has(dataKey))
                    {
                        packet.payload = Base64.decode(json.optString(dataKey).getBytes(), 0);
                        json.remove(dataKey);
                    }

                    packet.extra = item.content;
                    packet.tag = PushConfig.clientId;

                    LogUtil.log(He72594ad._se_v1("").intern() + item.content);

                    // The record is updated with the current time before the send.
                    MessageStore.getInstance().updateRecord(item.id, System.currentTimeMillis());

                    String target = He72594ad._se_v1("").intern() + PushConfig.clientId;
                    ClientSettings.Singleton.getInstance().controlManager.sendPacket(target, packet, false);
                    // Returning here limits each call to one resend; the remaining records wait
                    // for later calls.
                    return;
                }
            }
        }
        catch (Throwable t)
        {
            LogUtil.log(He72594ad._se_v1("").intern() + t.toString());
        }
    }

    /**
     * Sends a status JSON carrying the current time under a fixed command; it is not stored, so
     * resendPending never retries it.
     */
    public static void sendStatusReport()
    {
        long timestamp = System.currentTimeMillis();
        JSONObject json = new JSONObject();
        try
        {
            json.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
            json.put(He72594ad._se_v1("").intern(), String.valueOf(timestamp));
        }
        catch (JSONException e)
        {
        }
        String content = json.toString();
        DataPacket status = new DataPacket();
        status.bodyFlags = 0x80;
        status.sequence = (int) timestamp;
        status.text = He72594ad._se_v1("").intern();
        status.extra = content;
        status.tag = PushConfig.clientId;
        String target = He72594ad._se_v1("").intern() + PushConfig.clientId;
        ClientSettings.Singleton.getInstance().controlManager.sendPacket(target, status, false);
        LogUtil.logFormat(He72594ad._se_v1("").intern(), new Object[0]);
    }

    // Deletes log files whose date part is more than six days old.
    public static void cleanOldLogs()
    {
        // File names are appended to this path without a separator, so it has to end with one for
        // the delete below to reach the listed file.
        String dirPath = He72594ad._se_v1("").intern();
        File dir = new File(dirPath);
        if (!dir.exists())
        {
            return;
        }
        // list returns null on an I/O error, which ends the method like a missing directory.
        String[] files = dir.list();
        if (files == null)
        {
            return;
        }
        Locale locale = Locale.getDefault();
        String format = He72594ad._se_v1("").intern();
        SimpleDateFormat df = new SimpleDateFormat(format, locale);
        // Today is formatted and later parsed back with the same pattern, so both dates compared
        // have only the precision of that pattern.
        String todayStr = df.format(new Date());

        // A table default stands in when no prefix is configured.
        String prefix = PushConfig.filePrefix;
        if (prefix == null)
        {
            prefix = He72594ad._se_v1("").intern();
        }

        int len = files.length;
        for (int i = 0; i < len; ++i)
        {
            int nameLength = files[i].length();
            // The last test needs exactly 15 characters after the prefix; with the final four
            // excluded, the date slice is the 10 characters after one separator. For a 5-character
            // prefix and a 20-character name, characters 6 to 15 are parsed.
            if (files[i].startsWith(prefix) && files[i].endsWith(He72594ad._se_v1("").intern())
                    && nameLength > prefix.length() + 14
                    && prefix.equals(files[i].substring(0, nameLength - 15)))
            {
                String dateSlice = files[i].substring(prefix.length() + 1, nameLength - 4);
                try
                {
                    Date recordDate = df.parse(dateSlice);
                    long today = df.parse(todayStr).getTime();
                    long recordTime = recordDate.getTime();
                    // Whole days by integer division, taken as absolute so future dates count too:
                    // 604,800,000 ms apart gives 7, above 6, and the file is deleted; 6.9 days
                    // gives 6 and it is kept.
                    long days = Math.abs((today - recordTime) / 86400000L);
                    if (days > 6L)
                    {
                        File toDelete = new File(dirPath + files[i]);
                        if (toDelete.exists())
                        {
                            toDelete.delete();
                        }
                    }
                }
                catch (Exception e)
                {
                }
            }
        }
    }

    public static void updateScreenState()
    {
        // Delegates to PushEnvironmentChecker.
        PushEnvironmentChecker.updateScreenState();
    }

    public static void checkDebugExpiry()
    {
        // Nothing changes while LogUtil.enabled is set; otherwise the stored enabled flag is
        // cleared once PushConfig.debugExpireTime has passed.
        if (LogUtil.enabled)
        {
            return;
        }
        if (PushConfig.debugExpireTime < System.currentTimeMillis())
        {
            PushConfigStore.getInstance().setEnabled(false);
        }
    }

    /**
     * Starts ConnectTask and ForegroundCheckTask, each flag storing execute's result so a false
     * return is retried on the next call, then initialises ClientSettings if that has not happened
     * yet.
     */
    public static void startTasks()
    {
        if (!PushConfig.connectTaskStarted)
        {
            PushConfig.connectTaskStarted = TaskExecutor.getInstance().execute(ConnectTask.getInstance(), false, true);
        }
        if (!PushConfig.foregroundTaskStarted)
        {
            PushConfig.foregroundTaskStarted = TaskExecutor.getInstance().execute(ForegroundCheckTask.getInstance(), true, true);
        }
        if (!PushConfig.initialized)
        {
            ClientSettings.Singleton.getInstance().init();
        }
    }

    private static boolean isFeatureEnabled()
    {
        return false;
    }

    @Override
    public final void onStop()
    {
    }

    public final void reportDeviceInfo()
    {
        try
        {
            long day = 86400000L;
            // Worked example: with refreshTime at 0 and now at 86,400,001 ms, the result is 1,
            // above 0, so the counter resets to 0 and the refresh time becomes now; exactly one
            // day later gives 0 and no reset.
            boolean expired = (System.currentTimeMillis() - PushConfig.refreshTime - day > 0L);
            if (expired)
            {
                PushConfigStore.getInstance().setFlowType(0);
                PushConfigStore.getInstance().setRefreshTime(System.currentTimeMillis());
            }
            // Reports are allowed while PushConfig.flowType is 0 through 5; the stored counter is
            // raised before the task is queued.
            if (PushConfig.flowType <= 5)
            {
                PushConfigStore.getInstance().setFlowType(PushConfig.flowType + 1);
                TaskExecutor.getInstance().execute(new BaseTimerTask()
                {
                    private boolean firstRun = true;

                    @Override
                    public final void run()
                    {
                        // Cached device values are refreshed before the getters for them are read
                        // below.
                        DeviceInfo.refreshCachedValue();
                        try
                        {
                            ClientInfo info = new ClientInfo();
                            long timestamp = info.timestamp;
                            JSONObject jsonResp = new JSONObject();

                            String packageName = info.packageName;
                            // Each field absent from ClientInfo is written as an empty string, so
                            // every key is present in the report.
                            jsonResp.put(He72594ad._se_v1("").intern(), packageName == null ? "" : packageName);
                            String deviceModel = info.deviceModel;
                            jsonResp.put(He72594ad._se_v1("").intern(), deviceModel == null ? "" : deviceModel);
                            String appId = info.appId;
                            jsonResp.put(He72594ad._se_v1("").intern(), appId == null ? "" : appId);
                            String appSecret = info.appSecret;
                            jsonResp.put(He72594ad._se_v1("").intern(), appSecret == null ? "" : appSecret);
                            String extraInfo = info.extraInfo;
                            jsonResp.put(He72594ad._se_v1("").intern(), extraInfo == null ? "" : extraInfo);
                            String clientId = info.clientId;
                            jsonResp.put(He72594ad._se_v1("").intern(), clientId == null ? "" : clientId);
                            jsonResp.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
                            String connType = info.connType;
                            jsonResp.put(He72594ad._se_v1("").intern(), connType == null ? "" : connType);
                            String channelKey = He72594ad._se_v1("").intern();
                            StringBuilder channelBuilder = new StringBuilder(He72594ad._se_v1("").intern());
                            String sdkChannel = info.sdkChannel;
                            // The channel field is a table prefix followed by the SDK channel.
                            jsonResp.put(channelKey, channelBuilder.append(sdkChannel == null ? "" : sdkChannel).toString());
                            String deviceId = info.deviceId;
                            jsonResp.put(He72594ad._se_v1("").intern(), deviceId == null ? "" : deviceId);
                            String pushVersion = info.pushVersion;
                            jsonResp.put(He72594ad._se_v1("").intern(), pushVersion == null ? "" : pushVersion);
                            String osVersion = info.osVersion;
                            jsonResp.put(He72594ad._se_v1("").intern(), osVersion == null ? "" : osVersion);
                            String appKey = info.appKey;
                            jsonResp.put(He72594ad._se_v1("").intern(), appKey == null ? "" : appKey);
                            jsonResp.put(He72594ad._se_v1("").intern(), DeviceInfo.getCachedValueG());
                            jsonResp.put(He72594ad._se_v1("").intern(), DeviceInfo.getCachedValueH());
                            jsonResp.put(He72594ad._se_v1("").intern(),
                                    TextUtils.isEmpty(info.userAgent) ? "" : info.userAgent);
                            String deviceTag = PushConfig.deviceTag;
                            jsonResp.put(He72594ad._se_v1("").intern(), deviceTag == null ? "" : deviceTag);
                            String serviceName = AppInfo.ChannelManager.getInstance().getServiceClass(PushConfig.context).getName();
                            // The service class name is added only when it differs from the
                            // default push service class, as in handleStartIntent.
                            if (!MessageUtil.PUSH_SERVICE_CLASS_NAME.equals(serviceName))
                            {
                                jsonResp.put(He72594ad._se_v1("").intern(), serviceName);
                            }
                            AppInfo.ChannelManager.getInstance();
                            String version = AppInfo.getInfo(PushConfig.context);
                            jsonResp.put(He72594ad._se_v1("").intern(), version);
                            jsonResp.put(He72594ad._se_v1("").intern(),
                                    PushEnvironmentChecker.isNotificationsEnabled(PushConfig.context) ? 1 : 0);
                            // An encoded form of PushConfig.rawKey is sent, with every match of a
                            // table pattern removed from it.
                            jsonResp.put(He72594ad._se_v1("").intern(),
                                    ByteCodec.encode(PushConfig.rawKey, "")
                                            .replaceAll(He72594ad._se_v1("").intern(), ""));

                            // The device fields are nested inside a wrapper that carries a fixed
                            // command and the ClientInfo timestamp.
                            JSONObject baseObj = new JSONObject();
                            baseObj.put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
                            baseObj.put(He72594ad._se_v1("").intern(), String.valueOf(info.timestamp));
                            baseObj.put(He72594ad._se_v1("").intern(), jsonResp);
                            String baseStr = baseObj.toString();
                            LogUtil.log(He72594ad._se_v1("").intern().concat(baseStr));
                            MessageStore messageStore = MessageStore.getInstance();
                            // The store is null-checked here, unlike the other paths that add
                            // records.
                            if (messageStore != null)
                            {
                                // Stored as record type 5, so resendPending can send it again
                                // after 20 seconds.
                                messageStore.add(new TaskItem(timestamp, baseStr, (byte) 5, timestamp));
                            }

                            DataPacket dataPacket = new DataPacket();
                            dataPacket.bodyFlags = 0x80;
                            dataPacket.sequence = (int) timestamp;
                            dataPacket.text = He72594ad._se_v1("").intern();
                            dataPacket.extra = baseStr;
                            dataPacket.tag = PushConfig.clientId;
                            String dest = He72594ad._se_v1("").intern() + PushConfig.clientId;
                            ClientSettings.Singleton.getInstance().controlManager.sendPacket(dest, dataPacket, false);
                            // After the send, when the two config values do not match, the stored
                            // sequence is set to PushConfig.storedValue.
                            if (!ByteCodec.matches(PushConfig.expectedValue, PushConfig.storedValue))
                            {
                                PushConfigStore.getInstance().setSequence(PushConfig.storedValue);
                            }
                        }
                        catch (Throwable t)
                        {
                        }
                    }
                }, false, true);
            }
        }
        catch (Throwable t)
        {
        }
    }
}
