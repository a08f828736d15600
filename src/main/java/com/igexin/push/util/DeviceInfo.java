package com.igexin.push.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.codec.ByteCodec;
import com.igexin.log.LogUtil;
import com.igexin.base.lib.util.ByteUtil;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.storage2.FileStore;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public final class DeviceInfo  {
    private static final int TIMEOUT_MS = 10000;
    private static final String EMPTY_TAG = "";

    public static String buildDeviceInfo(Context context) {
        String packageName = context.getPackageName();
        String channel = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(packageName, 128);
            if (appInfo != null) {
                Bundle meta = appInfo.metaData;
                if (meta != null) {
                    channel = meta.getString(StringDecoder._se_v1("").intern());
                }
            }
        } catch (Exception e) {
        }

        String sdkInt = Build.VERSION.SDK;
        String release = Build.VERSION.RELEASE;

        File nativeLib = new File(context.getApplicationInfo().nativeLibraryDir
                + File.separator + StringDecoder._se_v1("").intern());
        boolean hasLib = nativeLib.exists();

        StringBuilder sb = new StringBuilder();
        String sep = StringDecoder._se_v1("").intern();

        sb.append(new SimpleDateFormat(
                StringDecoder._se_v1("").intern(),
                Locale.getDefault()).format(new Date()));

        sb.append(sep).append(channel);
        sb.append(sep).append(StringDecoder._se_v1("").intern());
        sb.append(sep).append(hasLib);

        sb.append(sep).append(DeviceUtil.getDeviceId() == null ? "" : DeviceUtil.getDeviceId());

        sb.append(sep).append(Build.MODEL);
        sb.append(sep).append(sdkInt);
        sb.append(sep).append(release);

        sb.append(sep).append(DeviceUtil.getTargetSdkVersion(context));

        sb.append(sep).append(DeviceUtil.getCpuAbi());

        sb.append(sep).append(packageName);

        String errMsg = SecurityHelper.errorMsg;
        if (errMsg != null) {
            sb.append(sep).append(errMsg);
        }

        LogUtil.log(StringDecoder._se_v1("").intern() + sb.toString());
        return sb.toString();
    }

    public static void uploadInfo(final ResultCallback callback, final Context ctx) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                try {
                    if (shouldUpload()) {
                        String storeKey = StringDecoder._se_v1("").intern();
                        FileStore.getInstance().put(storeKey,
                                Long.valueOf(System.currentTimeMillis()));

                        JSONObject payload = new JSONObject();

                        String kA = StringDecoder._se_v1("").intern();
                        payload.put(kA, StringDecoder._se_v1("").intern());

                        kA = StringDecoder._se_v1("").intern();
                        payload.put(kA, StringDecoder._se_v1("").intern());

                        kA = StringDecoder._se_v1("").intern();
                        payload.put(kA, StringDecoder._se_v1("").intern());

                        String kB = StringDecoder._se_v1("").intern();
                        String devInfo = DeviceInfo.buildDeviceInfo(ctx);
                        byte[] encoded = ByteUtil.encode(devInfo.getBytes());
                        String encodedStr = new String(encoded, StringDecoder._se_v1("").intern());
                        payload.put(kB, encodedStr);

                        String uploadUrl = SDKUrlConfig.getBiUploadServiceUrl();
                        String bodyStr = payload.toString();
                        byte[] bodyBytes = ByteCodec.encode(bodyStr.getBytes());
                        byte[] response = DialogBase.postBytes(uploadUrl, bodyBytes);
                        if (response != null) {
                            String resp = new String(response);
                        }
                        success = true;
                    }
                } catch (Throwable t) {
                    Throwable err = t;
                    LogUtil.log(StringDecoder._se_v1("").intern() + err.toString());
                }
                if (callback != null) {
                    callback.onResult(success);
                }
            }
        }).start();
    }

    public static boolean shouldUpload() {
        boolean result = false;
        try {
            String key = StringDecoder._se_v1("").intern();
            long last = FileStore.getInstance().getLong(key);
            long gap = System.currentTimeMillis() - last;
            if (gap > 86400_000L) {
                result = true;
            }
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    private static String getDeviceInfoText(Context ctx) {
        return buildDeviceInfo(ctx);
    }

    private static boolean canUpload() {
        return shouldUpload();
    }

    public interface ResultCallback {
        void onResult(boolean success);
    }
}
