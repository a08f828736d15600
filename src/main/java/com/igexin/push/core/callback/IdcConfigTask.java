/*
 * Fetches an SDK configuration that is Base64-encoded and coded, then applies and saves it. It
 * then saves the IDC list given at construction and builds the IDC config URL from it. The session
 * time in PushConfigStore marks the outcome: 0 after success, and the current time after a network
 * error or a failed parse. idcList is static, so a newer task replaces the list that an older
 * pending task will read.
 */
package com.igexin.push.core.callback;

import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.codec.ByteCodec;
import com.igexin.log.LogUtil;
import com.igexin.common.framework.task.TaskExecutor;
import com.igexin.push.config.ConfigUtil;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.config.SdkConfig;
import com.igexin.push.config.SdkConfigIdcTask;
import com.igexin.push.config.SdkConfigSaveTask;
import com.igexin.push.core.command.handlers.UrlBuilder;
import com.igexin.push.core.storage.PushConfigStore;
import com.igexin.push.net.http.TaskData;

import org.json.JSONArray;

public final class IdcConfigTask extends TaskData {
    /**
     * Shared by all instances; it is written in the constructor and read only after a successful
     * parse.
     */
    public static JSONArray idcList;
    public static final String EMPTY = "";

    public IdcConfigTask(String url, JSONArray jsonArray) {
        super(url);
        setIdcList(jsonArray);
    }

    private static void setIdcList(JSONArray jsonArray) {
        idcList = jsonArray;
    }

    @Override
    public final void onError(Exception ex) {
        PushConfigStore.getInstance().setSessionTime(System.currentTimeMillis());
        LogUtil.log(StringDecoder._se_v1("").intern() + ex.toString());
    }

    @Override
    public final void onResponse(byte[] data) {
        // A null reply does nothing and leaves the session time unchanged.
        if (data != null) {
            try {
                // The reply is Base64 text; its decoded bytes go through ByteCodec.decode and are
                // then read as a string in the default charset.
                byte[] decoded = Base64.decode(data, Base64.DEFAULT);
                byte[] unzipped = ByteCodec.decode(decoded);
                String configJson = new String(unzipped);

                LogUtil.log(StringDecoder._se_v1("").intern() + configJson);

                // Saving is queued on the TaskExecutor, while parseConfig applies the same JSON on
                // the current thread right away.
                TaskExecutor.getInstance().submit(new SdkConfigSaveTask(SdkConfig.getInstance(), configJson), true, false);
                ConfigUtil.parseConfig(configJson, true);

                // Cleared only after parsing succeeds; an exception from any step in this block,
                // including the later ones, sets it back to the current time.
                PushConfigStore.getInstance().setSessionTime(0L);
                TaskExecutor.getInstance().submit(new SdkConfigIdcTask(SdkConfig.getInstance(), idcList.toString()), true, false);
                SDKUrlConfig.setIdcConfigUrl(UrlBuilder.build(idcList));
            } catch (Exception exception) {
                PushConfigStore.getInstance().setSessionTime(System.currentTimeMillis());
                throw exception;
            }
        }
    }

    @Override
    public final int getType() {
        return 0;
    }
}
