/*
 * doInBackground loads one bitmap per URL passed to execute, in order, off the main thread.
 * onPostExecute then runs on the main thread: it takes the first bitmap as the icon and the second
 * as the picture, builds the click PendingIntent and shows the notification through
 * NotifyAdapterUtil. The callback hears onComplete or onFailed from show's result. A failed image
 * load does not fail the task; it only leaves that bitmap null.
 */
package com.vivo.push.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.vivo.push.PushCommandService;
import com.vivo.push.action.NotificationTask;
import com.vivo.push.message.NotificationMessage;
import com.vivo.push.model.InsideNotificationItem;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads a notification's icon and picture (only when the app allows the network), then shows the
 * notification and tells the callback whether it is shown.
 */
public final class BitmapLoadTask extends AsyncTask<String, Void, List<Bitmap>> {
    private static final String TAG = "BitmapLoadTask";
    private final Context context;
    private final InsideNotificationItem item;
    private final long msgId;
    private final boolean allowNet;
    private final NotificationTask.NotificationCallback callback;

    public BitmapLoadTask(Context context, InsideNotificationItem item, long msgId, boolean allowNet,
            NotificationTask.NotificationCallback callback) {
        this.context = context;
        this.item = item;
        this.msgId = msgId;
        this.allowNet = allowNet;
        this.callback = callback;
    }

    @Override
    protected List<Bitmap> doInBackground(String... urls) {
        List<Bitmap> bitmaps = new ArrayList<>();
        for (String url : urls) {
            // A null is added rather than skipped so positions stay aligned. With URLs (iconUrl,
            // "") the list is [iconBitmap, null], and slot 1 still stands for the second URL.
            bitmaps.add(this.allowNet && !TextUtils.isEmpty(url) ? load(url) : null);
        }
        return bitmaps;
    }

    @Override
    protected void onPostExecute(List<Bitmap> bitmaps) {
        // The item takes the id passed in, overwriting any id it had.
        this.item.setMsgId(this.msgId);
        Bitmap icon = bitmaps.size() > 0 ? bitmaps.get(0) : null;
        // Passing fewer than two URLs leaves the missing bitmaps null.
        Bitmap picture = bitmaps.size() > 1 ? bitmaps.get(1) : null;
        // a click comes back to the app as a NotificationMessage (command 5) for SkipActionHandler
        Intent clickIntent = new Intent(this.context, PushCommandService.class);
        new NotificationMessage(null, this.msgId, this.item).toIntent(clickIntent);
        // The message id cast to int is the request code, so each id gets its own PendingIntent,
        // and FLAG_UPDATE_CURRENT replaces the extras of an earlier one with the same id. Ids that
        // differ only above the low 32 bits share one.
        PendingIntent click = PendingIntent.getService(this.context, (int) this.msgId, clickIntent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        if (NotifyAdapterUtil.show(this.context, this.item, icon, picture, click)) {
            this.callback.onComplete();
        } else {
            this.callback.onFailed();
        }
    }

    private static Bitmap load(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Both the connection and each read time out after 10000 ms.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                // decodeStream returns null for data it cannot decode, and that null is handled
                // like a failed load.
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            Logger.error(TAG, "cannot load " + url, e);
            return null;
        } finally {
            if (connection != null) {
                // Runs on success and failure alike, so the connection is always released.
                connection.disconnect();
            }
        }
    }
}
