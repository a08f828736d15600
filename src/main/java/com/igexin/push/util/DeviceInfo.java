package com.igexin.push.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.dim.AllowSysCall;
import com.getui.gtc.dim.DimManager;
import com.getui.gtc.dim.DimRequest;
import com.igexin.base.codec.ByteCodec;
import com.igexin.log.LogUtil;
import com.igexin.base.lib.util.ByteUtil;
import com.igexin.base.common.task.TaskExecutor;
import com.igexin.push.config.PushConfig2;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.storage.PushConfigStore;
import com.igexin.push.core.storage2.FileStore;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public final class DeviceInfo  {
    private static final int TIMEOUT_MS = 10000;
    private static final String EMPTY_TAG = "";

    public static final String EMPTY = "";

    private static String cachedBrand;

    public static String buildDeviceInfo(Context context) {
        String packageName = context.getPackageName();
        String channel = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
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
                        byte[] response = HttpUtil.postBytes(uploadUrl, bodyBytes);
                        if (response != null) {
                            String resp = new String(response);
                        }
                        success = true;
                    }
                } catch (Throwable t) {
                    LogUtil.log(StringDecoder._se_v1("").intern() + t.toString());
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

    public static int getTargetSdkVersion(Context context) {
        int versionCode;

        try {
            String packageName = context.getPackageName();
            PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(packageName, 0);

            versionCode = pkgInfo.applicationInfo.targetSdkVersion;
        } catch (Exception e) {
            versionCode = 0;
        }

        return versionCode;
    }

    /**
     * 运行系统级命令，获取结果
     *
     */
    private static String execCommand(String command, String defaultResult) {
        String result;

        StringBuilder commandLine = new StringBuilder(StringDecoder._se_v1("").intern()).append(StringDecoder._se_v1("").intern()).append(command);

        try {
            Process process = Runtime.getRuntime().exec(commandLine.toString());

            BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));

            String line;
            result = "";

            while ((line = br.readLine()) != null) {
                result = result + line;
            }

        } catch (Exception e) {
            result = defaultResult;
        }

        return result;
    }

    // 获取应用包信息列表
    public static List<PackageInfo> getInstalledPackages() {
        List<PackageInfo> packageInfoList = null;

        // 获取PackageInfo列表
        try {
            // 获取DIM管理器
            DimManager dimManager = DimManager.getInstance();

            // 生成请求
            DimRequest dimRequest = new DimRequest.Builder()
                    // 设置key
                    .key(StringKeys.SecondaryKeys.PACKAGE_LIST)
                    // 内存缓存过期时间
                    .ramCacheValidTime(0L)
                    // 存储缓存过期时间
                    .storageCacheValidTime(0L)
                    // 设置允许系统调用
                    .allowSysCall(AllowSysCall.ALL_ALLOW)
                    // 构建请求
                    .build();

            // 获取PackageInfo列表
            packageInfoList = (List<PackageInfo>) dimManager.get(dimRequest);

        } catch (Exception exception) {
            // ignored
        }

        // 如果获取到了包列表
        if (packageInfoList != null && packageInfoList.size() != 0) {

            Object[] logObjects = {};
            LogUtil.log(StringDecoder._se_v1("").intern(), logObjects);

        } else {
            // 如果无可用包列表，则按动态配置重新获取
            try {
                // 获取动态配置
                int mode = PushConfig2.packageListMode;
                if (mode != 0) {
                    if (mode != 2) {
                        if (mode != 4) {
                            // 其他配置值
                            LogUtil.log(StringDecoder._se_v1("").intern());
                        } else {
                            // 配置4
                            LogUtil.log(StringDecoder._se_v1("").intern());

                            // 获取PackageInfo列表
                            packageInfoList = (List<PackageInfo>) DimManager.getInstance().get(new DimRequest.Builder().key(StringKeys.SecondaryKeys.PACKAGE_LIST_MODE_FOUR)
                                    .ramCacheValidTime(0L)
                                    .storageCacheValidTime(0L)
                                    .allowSysCall(AllowSysCall.ALL_ALLOW)
                                    .build());

                        }
                    } else {
                        // 配置2
                        LogUtil.log(StringDecoder._se_v1("").intern());

                        // 获取PackageInfo列表
                        packageInfoList = (List<PackageInfo>) DimManager.getInstance().get(new DimRequest.Builder().key(StringKeys.SecondaryKeys.PACKAGE_LIST_MODE_TWO)
                                .ramCacheValidTime(0L)
                                .storageCacheValidTime(0L)
                                .allowSysCall(AllowSysCall.ALL_ALLOW)
                                .build());
                    }
                } else {
                    // 配置0
                    LogUtil.log(StringDecoder._se_v1("").intern());
                }
            } catch (Exception exception) {
                // ignored
            }
        }

        // 如果未获取到PackageInfo列表
        if (packageInfoList == null) {
            packageInfoList = Collections.emptyList();
        }

        return packageInfoList;
    }

    // 获取当前Wi-Fi的SSID名称和BSSID表示（MAC地址）
    public static Pair<String, String> getWifiSsidAndBssid() {
        Pair<String, String> wifiInfo = null;

        try {
            DimManager dimManager = DimManager.getInstance();
            WifiInfo value = (WifiInfo) dimManager.get(StringKeys.SecondaryKeys.WIFI_INFO);
            wifiInfo = Pair.create(value.getSSID(), value.getBSSID());
        } catch (Exception e) {
            // ignored
        }

        return wifiInfo;
    }

    public static String getCachedValueC() {
        String data = null;

        try {
            DimRequest request = new DimRequest.Builder()
                    .key(StringKeys.SecondaryKeys.CACHED_VALUE_C)
                    .useExpiredCacheForReserve(true)
                    .build();
            data = (String) DimManager.getInstance().get(request);
        } catch (Exception e) {
            // ignored
        }

        return data;
    }

    public static String getCachedValueD() {
        String data = null;

        try {
            DimRequest request = new DimRequest.Builder()
                    .key(StringKeys.SecondaryKeys.CACHED_VALUE_D)
                    .useExpiredCacheForReserve(true)
                    .build();
            data = (String) DimManager.getInstance().get(request);
        } catch (Exception e) {
            // ignored
        }

        return data;
    }

    public static String getCachedValueE() {
        String data = null;

        try {
            DimRequest request = new DimRequest.Builder()
                    .key(StringKeys.SecondaryKeys.CACHED_VALUE_E)
                    .useExpiredCacheForReserve(true)
                    .build();
            data = (String) DimManager.getInstance().get(request);
        } catch (Exception e) {
            // ignored
        }

        return data;
    }

    public static String getCachedValueF() {
        String data = null;

        try {
            data = (String) DimManager.getInstance().get(StringKeys.SecondaryKeys.CACHED_VALUE_F);
        } catch (Exception exception) {
            // ignored
        }

        return data;
    }

    public static String getCachedValueG() {
        String data = null;

        try {
            data = (String) DimManager.getInstance().get(StringKeys.SecondaryKeys.CACHED_VALUE_G);
        } catch (Exception exception) {
            // ignored
        }

        return data;
    }

    public static String getCachedValueH() {
        String data = null;

        try {
            data = (String) DimManager.getInstance().get(StringKeys.SecondaryKeys.CACHED_VALUE_H);
        } catch (Exception exception) {
            // ignored
        }

        return data;
    }

    /**
     * 获取Wi-Fi扫描结果，及周边Wi-Fi的详细信息
     *
     */
    public static List<ScanResult> getScanResults() {
        List<ScanResult> scanResultList = null;

        try {
            DimManager dimManager = DimManager.getInstance();
            scanResultList = (List<ScanResult>) dimManager.get(StringKeys.SecondaryKeys.WIFI_SCAN_RESULTS);
        } catch (Exception exception) {
            // ignored
        }

        return scanResultList;
    }

    private static String getBrand() {
        return android.os.Build.BRAND;
    }

    private static String getModel() {
        return android.os.Build.MODEL;
    }

    public static String getCpuAbi() {
        String abi = EMPTY;
        try {
            abi = android.os.Build.SUPPORTED_ABIS[0];
        } catch (Throwable ignore) {
        }
        return abi;
    }

    private static boolean isAndroidQOrLater() {
        return android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.P;
    }

    /**
     * 根据手机品牌执行对应的命令并返回结果
     *
     */
    public static String getRomType() {
        String COMMON_COMMAND = StringDecoder._se_v1("").intern();

        // 如果已有缓存结果，则直接返回
        if (!TextUtils.isEmpty(cachedBrand)) {
            return cachedBrand;
        }

        String rom;

        try {
            String brand = getBrand();
            if (TextUtils.isEmpty(brand)) {
                return EMPTY;
            }
            brand = brand.toLowerCase();

            Map<String, String> brandMap = new HashMap<>();

            brandMap.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            brandMap.put(StringDecoder._se_v1("").intern(), COMMON_COMMAND);
            brandMap.put(StringDecoder._se_v1("").intern(), COMMON_COMMAND);
            brandMap.put(StringDecoder._se_v1("").intern(), COMMON_COMMAND);
            brandMap.put(StringDecoder._se_v1("").intern(), COMMON_COMMAND);
            brandMap.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            brandMap.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            brandMap.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            brandMap.put(StringDecoder._se_v1("").intern(), COMMON_COMMAND);
            brandMap.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            brandMap.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            brandMap.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            brandMap.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            brandMap.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            brandMap.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());

            rom = brandMap.get(brand);
            if (!brandMap.containsKey(brand)) {
                rom = EMPTY;
            } else {
                rom = execCommand(rom, EMPTY);
                cachedBrand = rom;
            }
        } catch (Throwable ignore) {
            rom = EMPTY;
        }

        return rom;
    }

    // 判断当前手机品牌是否在配置的品牌列表中
    public static boolean isBrandListed() {
        boolean isListed;

        try {
            isListed = Arrays.asList(PushConfig2.brandList.toUpperCase().split(StringDecoder._se_v1("").intern()))
                    .contains(Build.BRAND.toUpperCase());
        } catch (Exception e) {

            LogUtil.log(new StringBuilder(StringDecoder._se_v1("").intern()).append(PushConfig2.brandList)
                    .append(StringDecoder._se_v1("").intern()).append(e.toString()).toString());
            isListed = false;
        }

        return isListed;
    }

    // 获取最新的值，如有变化则更新并保存
    public static String refreshCachedValue() {
        String newValue = null;

        try {
            // 生成请求
            DimRequest request = new DimRequest.Builder()
                    // 设置key
                    .key(StringKeys.SecondaryKeys.REFRESHED_VALUE)
                    // 内存缓存过期时间
                    .ramCacheValidTime(0L)
                    // 存储缓存过期时间
                    .storageCacheValidTime(0L)
                    // 设置允许系统调用
                    .allowSysCall(AllowSysCall.ALL_ALLOW)
                    // 构建请求
                    .build();

            // 获取DIM管理器
            DimManager dimManager = DimManager.getInstance();

            newValue = (String) dimManager.get(request);
        } catch (Exception exception) {
            // ignored
        }

        // 如果获取到的值不为空且与已保存的值不同
        if (!TextUtils.isEmpty(newValue) && !newValue.equals(com.igexin.push.core.PushConfig.lastRefreshedValue)) {
            // 获取PushConfigStore
            PushConfigStore pushConfigStore = PushConfigStore.getInstance();

            // 更新内存中的值
            com.igexin.push.core.PushConfig.lastRefreshedValue = newValue;

        }

        return newValue;
    }

    public interface ResultCallback {
        void onResult(boolean success);
    }
}
