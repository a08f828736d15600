/*
 * Carries a notification as command type 5: an alias, a message id, an item, a tag and a raw byte
 * array. encode converts the item to JSON on every call. decode rebuilds the item from that JSON
 * and then copies the decoded message id into it.
 */
package com.vivo.push.message;

import android.text.TextUtils;

import apkmanager.stringen.v1.He72594ad;

import com.vivo.push.PushCommand;
import com.vivo.push.Serializer;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.util.NotificationConverter;

public final class NotificationMessage extends PushCommand {
    private byte[] bytes;
    private String alias;
    private long msgId;
    private InsideNotificationItem item;
    private String tag;

    public NotificationMessage() {
        super(5);
    }

    /**
     * The tag and bytes stay null with this constructor and only get values through decode.
     */
    public NotificationMessage(String alias, long msgId, InsideNotificationItem item) {
        super(5);
        this.alias = alias;
        this.msgId = msgId;
        this.item = item;
    }

    @Override
    public final void encode(Serializer serializer) {
        serializer.put(He72594ad._se_v1("").intern(), this.alias);
        serializer.put(He72594ad._se_v1("").intern(), this.msgId);
        // No JSON is cached here, so each encode converts the current item again.
        serializer.put(He72594ad._se_v1("").intern(), NotificationConverter.toJson(this.item));
        serializer.put(He72594ad._se_v1("").intern(), this.tag);
        serializer.put(He72594ad._se_v1("").intern(), this.bytes);
    }

    public final String getAlias() {
        return this.alias;
    }

    @Override
    public final void decode(Serializer serializer) {
        this.alias = serializer.getString(He72594ad._se_v1("").intern());
        this.msgId = serializer.getLong(He72594ad._se_v1("").intern(), -1L);
        this.tag = serializer.getString(He72594ad._se_v1("").intern());
        this.bytes = serializer.getBytes(He72594ad._se_v1("").intern());
        String string = serializer.getString(He72594ad._se_v1("").intern());
        // An empty string keeps the item the object already had, such as one passed to the
        // constructor.
        if (!TextUtils.isEmpty(string)) {
            this.item = NotificationConverter.fromJson(string);
        }
        // This runs whether the item was just parsed or was already set. Any non-null item ends up
        // with the decoded id, which is -1 when the key is missing.
        if (this.item != null) {
            this.item.setMsgId(this.msgId);
        }
    }

    public final long getMsgId() {
        return this.msgId;
    }

    public final InsideNotificationItem getItem() {
        return this.item;
    }

    public final String toString() {
        return He72594ad._se_v1("").intern();
    }
}
