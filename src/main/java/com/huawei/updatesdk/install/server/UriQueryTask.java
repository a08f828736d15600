/*
 * Looks up a value from a content provider on a background thread. It reads one column from the
 * first row of the query result and hands that value to UpdateTask as the server country. It also
 * records the value and the current time in CacheStore under the supplied key. The task result is
 * the value, or null when the URI is empty, no row is found, or the query fails.
 */
package com.huawei.updatesdk.install.server;

import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import apkmanager.stringen.v1.He72594ad;

import com.huawei.updatesdk.support.app.context.AppContext;
import com.huawei.updatesdk.a.a.UpdateLog;
import com.huawei.updatesdk.install.cache.CacheStore;
import com.huawei.updatesdk.service.otaupdate.UpdateTask;

public class UriQueryTask extends AsyncTask<Void, Void, String> {
    private String uri;
    private String cacheKey;
    public UriQueryTask(String uri, String cacheKey) {
        this.uri = uri;
        this.cacheKey = cacheKey;
    }

    @Override
    public String doInBackground(Void... voids) {
        String info = He72594ad._se_v1("").intern();
        String TAG = He72594ad._se_v1("").intern();
        Cursor cursor = null;
        // Returns before parsing or querying, so no cache entry is written.
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        Uri tmpUri = Uri.parse(uri);
        String url = null;
        try {
            cursor = AppContext.getInstance().getContext().getContentResolver().query(tmpUri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Only the first row is read, and any further rows are ignored.
                url = cursor.getString(cursor.getColumnIndex(He72594ad._se_v1("").intern()));
                UpdateTask.getInstance().setServerCountry(url);
                // The timestamp and the value share cacheKey, so a reader can tell how old the
                // stored value is.
                CacheStore.getInstance().saveTime(cacheKey, System.currentTimeMillis());
                CacheStore.getInstance().saveValue(cacheKey, url);
            } else {
                UpdateLog.error(TAG, He72594ad._se_v1("").intern());
            }
        } catch (Exception e) {
            UpdateLog.error(TAG, He72594ad._se_v1("").intern() + e.toString());
        } finally {
            // The cursor is closed on every path; a failure while closing is only logged and does
            // not change the returned url.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    UpdateLog.error(TAG, info);
                }
            }
        }
        return url;
    }
}
