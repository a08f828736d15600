/*
 * Resolves a single value, stored in a static field and returned by getCountryCode, for the update
 * service. onUrlResolved sets it directly. onUrlsLoaded, if it is still empty, first builds it
 * locally through ServiceVerifyKit from the given signatures and the VerifyConfig entries. If that
 * yields nothing, it falls back to a blocking AppInfo server request. Because the field is static,
 * every instance shares it, so whichever path fills it first wins for later onUrlsLoaded calls.
 */
package com.huawei.updatesdk.install.server;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.He72594ad;

import com.huawei.appgallery.serviceverifykit.api.ServiceVerifyKit;
import com.huawei.updatesdk.support.app.context.AppContext;
import com.huawei.updatesdk.core.task.ServiceCallTask;
import com.huawei.updatesdk.core.framework.task.bean.TaskRequest;
import com.huawei.updatesdk.core.framework.task.bean.UpdateDelegate;
import com.huawei.updatesdk.a.a.UpdateLog;
import com.huawei.updatesdk.b.h.FormatUtils;
import com.huawei.updatesdk.b.h.ResourceUtils;
import com.huawei.updatesdk.install.config.ConfigHolder;
import com.huawei.updatesdk.install.config.VerifyConfig;
import com.huawei.updatesdk.install.util.SignatureUtils;
import com.huawei.updatesdk.service.appmgr.bean.AppInfo;
import com.huawei.updatesdk.service.appmgr.bean.AppInfoRequest;
import com.huawei.updatesdk.service.appmgr.bean.AppInfoResponse;

import java.util.ArrayList;
import java.util.List;

public class DefaultVerifyProvider extends ServerUrlProvider{
    /**
     * Shared by all instances and null until one of the resolution paths sets it; once it is
     * non-empty, onUrlsLoaded returns without doing anything.
     */
    private static String cachedValue;

    // Builds the verify info through ServiceVerifyKit; returns null when that fails.
    private String createVerifyInfo(List<String> signatures) {
        String tag = He72594ad._se_v1("").intern();

        try {
            Context context = AppContext.getInstance().getContext();
            ServiceVerifyKit.Builder builder = new ServiceVerifyKit.Builder();
            Intent action = new Intent(He72594ad._se_v1("").intern());
            builder.c(context).e(action, ServiceVerifyKit.Builder.ComponentType.ACTIVITY);
            // A null or empty list skips signature handling entirely.
            if (!FormatUtils.isEmpty(signatures)) {
                List<String> resolvedSignatures = new ArrayList<>();
                for (String signature : signatures) {
                    // Each entry is resolved through SignatureUtils and blank results are dropped,
                    // so only non-empty signatures reach the builder.
                    String s = SignatureUtils.getSignature(context, signature);
                    if (!TextUtils.isEmpty(s)) {
                        resolvedSignatures.add(s);
                    }
                }
                // The builder is given a list only if at least one signature survived; for
                // example, two inputs that both resolve blank add nothing.
                if (!FormatUtils.isEmpty(resolvedSignatures)) {
                    builder.d(resolvedSignatures);
                }
            }

            VerifyConfig config = ConfigHolder.getConfig();
            // Every configured value is added paired with the same config name.
            for(String key : config.getValues()) {
                builder.a(config.getName(), key);
            }

            String verifyInfo = builder.b();
            UpdateLog.info(tag, He72594ad._se_v1("").intern() + verifyInfo);

            return  verifyInfo;


        } catch (Throwable thr) {

            // Catching Throwable means errors as well as exceptions end in the null return, which
            // sends onUrlsLoaded to the server fallback.
            UpdateLog.warn(tag, He72594ad._se_v1("").intern() + thr.toString());
        }
        return null;
    }

    // Falls back to a server request when no value could be resolved locally.
    private void loadAppInfo() {
        // The global request URL is switched to the resource-based default before the request is
        // built, so this request goes to that URL.
        TaskRequest.setServerUrl(getDefaultUrl(AppContext.getInstance().getContext()));
        AppInfoRequest appInfoRequest = new AppInfoRequest(null);
        ServiceCallTask task = new ServiceCallTask(appInfoRequest, null);
        UpdateDelegate delegate = task.runWithRetry();

        if (delegate.isSuccess()) {
            // The cast relies on a successful delegate from an AppInfoRequest being an
            // AppInfoResponse.
            AppInfoResponse appInfoResponse = (AppInfoResponse) delegate;
            AppInfo app = appInfoResponse.getAppInfo();
            String tag = He72594ad._se_v1("").intern();
            String log;
            // Without AppInfo, cachedValue is left unchanged and the whole response is logged
            // instead.
            if (app != null) {
                cachedValue = appInfoResponse.getAppInfo().getValue();
                log = He72594ad._se_v1("").intern() + cachedValue;
            } else {
                log = He72594ad._se_v1("").intern() + appInfoResponse.toString();
            }
            UpdateLog.info(tag, log);
        }
    }

    @Override
    public String getServiceName() {
        return He72594ad._se_v1("").intern();
    }

    @Override
    public String getDefaultUrl(Context applicationContext) {
        return ResourceUtils.getStringByName(applicationContext, He72594ad._se_v1("").intern());
    }


    @Override
    public void onUrlResolved(String first) {
        String message = He72594ad._se_v1("").intern() + first;
        UpdateLog.info(He72594ad._se_v1("").intern(), message);
        // Overwrites any existing value unconditionally, unlike onUrlsLoaded, which only fills an
        // empty one.
        cachedValue = first;

    }

    @Override
    public void onUrlsLoaded(List<String> signatures) {
        if (!TextUtils.isEmpty(cachedValue)) {
            return;
        }

        // An empty or null result here triggers the server request; if that also fails,
        // cachedValue stays empty or null.
        cachedValue = createVerifyInfo(signatures);
        if (TextUtils.isEmpty(cachedValue)) {

            loadAppInfo();
        }
        String value = "";
        value += He72594ad._se_v1("").intern();
        // If every path failed, concatenating a null appends the text "null" to the log line.
        value += cachedValue;
        UpdateLog.info(He72594ad._se_v1("").intern(), value);
    }

    @Override
    public String getCountryCode() {
        // May return null or empty when neither resolution path has produced a value.
        return cachedValue;
    }
}
