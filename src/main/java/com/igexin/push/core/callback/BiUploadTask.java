/*
 * Wraps a byte payload in a JSON request body for a reporting upload endpoint and reads the
 * server's JSON reply. The public constructor tags the task with type 10, so that a successful
 * reply also calls UploadHelper.onUploadSuccess. The private constructor posts to the URL from
 * SDKUrlConfig and writes its own count into the body. The success flag is set only when the
 * reply's status field matches an expected value.
 */
package com.igexin.push.core.callback;

import android.content.ContentValues;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.lib.util.ByteUtil;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.ClientSettings;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.storage.PushConfigStore;
import com.igexin.push.db.ContentStore;
import com.igexin.push.net.http.TaskData;
import com.igexin.push.util.UploadHelper;

import org.json.JSONObject;

public final class BiUploadTask extends TaskData {
    /**
     * Becomes true only when onResponse finds the expected status value; any other reply leaves it
     * false.
     */
    public boolean success;
    public static final String EMPTY = "";
    private boolean persist = false;
    /**
     * Set to 10 by the public constructor; the private constructor leaves it at the default 0, so
     * its tasks skip UploadHelper.onUploadSuccess.
     */
    private int uploadType;

    public BiUploadTask(String url, byte[] data) {
        super(url);
        uploadType = 10;
        buildPayload(data, 10);
    }

    /**
     * Uses the URL from SDKUrlConfig.getBiUploadServiceUrl() and writes queueSize into the payload
     * instead of the fixed 10.
     */
    private BiUploadTask(byte[] data, int queueSize) {
        super(SDKUrlConfig.getBiUploadServiceUrl());
        buildPayload(data, queueSize);
    }

    /**
     * Builds four entries: a constant pair, the count as a string (10 becomes "10"), the SDK
     * version, and the data after ByteUtil.encode turned into a String with a named charset. Any
     * exception is swallowed, and requestData then keeps its earlier value.
     */
    private void buildPayload(byte[] data, int queueSize) {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            json.put(StringDecoder._se_v1("").intern(), String.valueOf(queueSize));
            json.put(StringDecoder._se_v1("").intern(), PushConfig.sdkVersion);

            json.put(StringDecoder._se_v1("").intern(),
                    new String(ByteUtil.encode(data), StringDecoder._se_v1("").intern()));

            // getBytes() with no argument uses the platform default charset.
            requestData = json.toString().getBytes();
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onResponse(byte[] data) {
        String response = new String(data);
        try {
            JSONObject jsonResponse = new JSONObject(response);
            String status = StringDecoder._se_v1("").intern();

            // A reply without the status key returns quietly, as does a reply with a different
            // value; malformed JSON instead throws and is rethrown through sneakyThrow.
            if (!jsonResponse.has(status)) {
                return;
            }

            String statusValue = jsonResponse.getString(status);
            if (!StringDecoder._se_v1("").intern().equals(statusValue)) {
                return;
            }

            success = true;

            if (uploadType == 10) {
                UploadHelper.onUploadSuccess();
            }

            // When persist is set, writes one column value into the matching rows of the content
            // store and records the current time as the last report time.
            if (persist) {
                ContentValues values = new ContentValues();
                String key = StringDecoder._se_v1("").intern();
                values.put(key, StringDecoder._se_v1("").intern());

                ContentStore store = ClientSettings.Singleton.getInstance().contentStore;
                String condition = StringDecoder._se_v1("").intern();
                String table = StringDecoder._se_v1("").intern();
                store.update(table, values, new String[]{key}, new String[]{condition});

                PushConfigStore config = PushConfigStore.getInstance();
                long currentTime = System.currentTimeMillis();
                config.updateReportTime(currentTime);
            }
        } catch (Throwable thrown) {
            // Rethrows any Throwable unchanged, including the checked JSONException, without
            // declaring it; the throw keyword is only there to satisfy the compiler.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final int getType() {
        return 0;
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
