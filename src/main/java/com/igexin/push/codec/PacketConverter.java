/*
 * Converts between packet beans and the Message2 frames used on the wire, acting as a
 * PacketTemplate attached to a parent template. pack builds a Message2, or an array of them, from
 * BasePacket objects by copying the type and the encoded body. unpack hands the frame to
 * parseMessage, which picks an empty bean from the frame type, decodes the body into it and then
 * filters it through checkResult. Any frame that is rejected along the way comes back as null.
 */
package com.igexin.push.codec;

import apkmanager.stringen.v1.He72594ad;

import com.igexin.log.LogUtil;
import com.igexin.base.core.net.PacketTemplate;
import com.igexin.push.message.AuthMessage;
import com.igexin.push.message.BasePacket;
import com.igexin.push.message.ExtendedPacket;
import com.igexin.push.message.HeartbeatMessage;
import com.igexin.push.message.Message2;
import com.igexin.push.message.PingPacket;
import com.igexin.push.task.message.QueryMessage;
import com.igexin.push.message.StatusMessage;
import com.igexin.push.message.SyncMessage;

import org.json.JSONObject;

/**
 * 编解码处理类
 */

public final class PacketConverter extends PacketTemplate {

    private static final String EMPTY_TAG = "";

    /**
     * Passes the name and a zero byte to PacketTemplate, then records the parent through
     * setParent.
     */
    public PacketConverter(String name, PacketTemplate parent) {
        super(name, (byte) 0);
        setParent(parent);
    }

    /**
     * 判断消息的有效性
     * 
     * @param message 消息
     * @param basePacket bean
     * @return 是否有效
     */
    private static boolean checkResult(Message2 message, BasePacket basePacket) {
        // Accepts only ExtendedPacket frames that have the ack flag set and whose extra is a JSON
        // string holding the key read here with exactly the expected value. A missing key, a
        // different value, a null extra or JSON that fails to parse (logged in the catch) all give
        // false.
        String action = He72594ad._se_v1("").intern();
        if (message.type != ExtendedPacket.TYPE) {
            return false;
        }
        // The cast relies on the type check above: for this type, parseMessage has built an
        // ExtendedPacket.
        ExtendedPacket extendPacket = (ExtendedPacket) basePacket;
        if (extendPacket.isAckFlag() && extendPacket.extra != null) {
            try {
                // extra is cast to String, so a non-string extra throws ClassCastException, which
                // the catch below turns into false.
                JSONObject obj = new JSONObject((String) extendPacket.extra);
                if (obj.has(action)) {
                    String check = obj.getString(action);
                    if (check != null && check.equals(He72594ad._se_v1("").intern())) {

                        return true;
                    }

                }
            } catch (Exception e) {
                LogUtil.log(new StringBuilder(He72594ad._se_v1("").intern()).append(e.toString()).toString());

            }

        }
        return false;
    }

    /**
     * 解析数据
     *
     * @param data 消息
     * @return 基础消息
     */
    private static BasePacket parseMessage(Object data) {
        // Null input gives null; any other data must be a Message2 or the cast fails.
        BasePacket basePacket = null;
        if (data == null) {
            return null;
        }
        Message2 message = (Message2) data;
        // The type selects an empty bean. An unknown type leaves basePacket null, which passes the
        // command check untouched and is returned as null.
        switch (message.type) {
            case HeartbeatMessage.TYPE:
                basePacket = new HeartbeatMessage();
                break;

            case PingPacket.TYPE:
                basePacket = new PingPacket();
                break;

            case 9:
                basePacket = new SyncMessage();
                break;

            case AuthMessage.TYPE:
                basePacket = new AuthMessage();
                break;

            case StatusMessage.TYPE:
                basePacket = new StatusMessage();
                break;
            case QueryMessage.TYPE:
                basePacket = new QueryMessage();
                break;

            case ExtendedPacket.TYPE:
                basePacket = new ExtendedPacket();
                break;

            default:
                break;
        }
        // Only commands 1 and 7 are decoded, and every other command yields null even for a known
        // type. Command 1 always goes through checkResult, so it survives only as an accepted
        // ExtendedPacket. Command 7 is checked only when encryptFlags is 32 and is otherwise
        // returned as decoded; for example, a command 7 heartbeat with encryptFlags 0 comes back
        // as a HeartbeatMessage.
        if (message.command == 1 || message.command == 7) {
            if (basePacket != null) {
                basePacket.decode(message.body);
                if (message.command == 7) {
                    if (message.encryptFlags == 32) {
                        if (!checkResult(message, basePacket)) {
                            return null;
                        }
                    }
                } else {
                    if (!checkResult(message, basePacket)) {
                        return null;
                    }
                }
            }
        } else {
            return null;
        }

        return basePacket;
    }


    @Override
    public Object pack(Object data) {
        // A single packet copies type, encoded body, flags and version; the type is narrowed to a
        // byte, so values outside the byte range wrap.
        if (data instanceof BasePacket) {
            BasePacket basePacket = (BasePacket) data;
            Message2 message = new Message2();
            message.type = (byte) basePacket.type;
            message.setBody(basePacket.encode());
            message.flags = basePacket.flags;
            message.version = basePacket.version;
            return message;
        } else if (data instanceof BasePacket[]) {
            // The array form copies only type and body, leaving flags and version as a new
            // Message2 has them.
            BasePacket[] basePacket = (BasePacket[]) data;
            Message2[] message = new Message2[basePacket.length];
            for (int i = 0; i < basePacket.length; i++) {
                message[i] = new Message2();
                message[i].type = (byte) basePacket[i].type;
                message[i].setBody(basePacket[i].encode());
            }
            return message;
        }
        // Anything else, including null, is not packed and yields null.
        return null;
    }

    @Override
    public Object unpack(Object data) {
        return parseMessage(data);
    }
}
