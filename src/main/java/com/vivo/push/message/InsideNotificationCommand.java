/*
 * Carries a notification item as command type 4, on top of the token, count, name and time it
 * inherits. The item travels as JSON. encode converts the item and caches the text. decode reads
 * the text back, rebuilds the item and stamps the inherited time onto it as its message id.
 */
package com.vivo.push.message;

import android.text.TextUtils;

import apkmanager.stringen.v1.He72594ad;

import com.vivo.push.Serializer;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.util.NotificationConverter;

public final class InsideNotificationCommand extends NamedCommand {
    private String json;
    public InsideNotificationItem item;

    public InsideNotificationCommand() {
        super(4);
    }

    @Override
    public final void encode(Serializer serializer) {
        super.encode(serializer);
        String json = NotificationConverter.toJson(this.item);
        // The cached text lets getJson return it later without converting the item again.
        this.json = json;
        serializer.put(He72594ad._se_v1("").intern(), json);
    }

    public final InsideNotificationItem getItem() {
        return this.item;
    }

    @Override
    public final void decode(Serializer serializer) {
        super.decode(serializer);
        String string = serializer.getString(He72594ad._se_v1("").intern());
        this.json = string;
        // An empty or missing string leaves item as it was, and the item is not rebuilt.
        if (!TextUtils.isEmpty(string)) {
            InsideNotificationItem insideNotificationItem = NotificationConverter.fromJson(this.json);
            this.item = insideNotificationItem;
            // fromJson can return null, and then no message id is set.
            if (insideNotificationItem != null) {
                insideNotificationItem.setMsgId(getTime());
            }
        }
    }

    /**
     * Returns the cached JSON first. It converts the item only when nothing is cached, and returns
     * null when there is no item either.
     */
    public final String getJson() {
        if (!TextUtils.isEmpty(this.json)) {
            return this.json;
        }
        if (this.item == null) {
            return null;
        }
        return NotificationConverter.toJson(this.item);
    }

    public final String toString() {
        return He72594ad._se_v1("").intern();
    }
}
