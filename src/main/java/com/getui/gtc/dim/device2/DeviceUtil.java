/*
 * Static helpers that read device and app state for the rest of the package: TelephonyManager
 * values by SIM slot through reflection, network and foreground status, permission checks, shell
 * command output, and a prefix-to-value lookup. The serialization methods form a pair. toBytes
 * writes a one-byte tag (0 for Java serialization, 1 for Parcel) followed by the body, and
 * deserialize reads that tag back to pick the decoder. A List whose first element is Parcelable is
 * wrapped in ParcelableList on write and unwrapped on read. writeBytesToFile and readFileBytes
 * move such arrays to and from disk, while many of the lookups catch Throwable, log it through
 * DimLog and return a fallback instead of throwing.
 */
package com.getui.gtc.dim.device2;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Parcel;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import apkmanager.stringen.v1.He72594ad;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.annotation.MutableMethod;
import com.igexin.base.util.IOUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 封装一些device信息获取
 */
public final class DeviceUtil {
    /**
     * Lookup table for mapPrefix, built once at class init from He72594ad._se_v1 strings. Keys are
     * grouped so that several share one value: four keys map to firstValue, three to secondValue
     * and three to thirdValue, plus two standalone pairs. If one key is a prefix of another, the
     * entry mapPrefix matches depends on HashMap iteration order.
     */
    private static final Map<String, String> replacements = new HashMap<String, String>() {
        {
            String firstKey = He72594ad._se_v1("").intern();
            String firstValue = He72594ad._se_v1("").intern();
            put(firstKey, firstValue);
            put(He72594ad._se_v1("").intern(), firstValue);
            put(He72594ad._se_v1("").intern(), firstValue);
            put(He72594ad._se_v1("").intern(), firstValue);

            String secondKey = He72594ad._se_v1("").intern();
            String secondValue = He72594ad._se_v1("").intern();
            put(secondKey, secondValue);
            put(He72594ad._se_v1("").intern(), secondValue);
            put(He72594ad._se_v1("").intern(), secondValue);

            String thirdKey = He72594ad._se_v1("").intern();
            String thirdValue = He72594ad._se_v1("").intern();
            put(thirdKey, thirdValue);
            put(He72594ad._se_v1("").intern(), thirdValue);
            put(He72594ad._se_v1("").intern(), thirdValue);

            put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
            put(He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern());
        }
    };

    /**
     * 获取android设备的telephonymanager信息
     *
     * @param slot       0、1，多sim卡中，获取第slot+1张卡信息
     * @param methodName TelephonyManager 的方法名
     */
    @MutableMethod(name = "imei,imsi,iccid")
    public static Object getTelephonyValue(int slot, String methodName, Context context) {
        Object result = null;
        try {
            // Returns null when the service is missing, when slot is negative, or when any
            // reflective step throws; the Throwable is logged.
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(He72594ad._se_v1("").intern());
            if (telephonyManager == null || slot < 0)
                return result;

            Class<?> clazz = telephonyManager.getClass();
            // The parameter types come from the first overload that has parameters, so getMethod
            // resolves that variant and invoke passes slot as its single argument. If only a
            // no-arg overload exists, or none at all, the one-argument invoke fails and null is
            // returned.
            Class[] classes = getMethodParameterTypes(methodName);
            Method method = clazz.getMethod(methodName, classes);
            result = method.invoke(telephonyManager, slot);
        } catch (Throwable t) {
            DimLog.warn(t);
        }

        return result;
    }

    /**
     * Walks TelephonyManager's declared methods in reflection order and stops at the first name
     * match that has parameters. Failing that, it keeps the last no-arg match, or returns null
     * when nothing matches or an error occurs.
     */
    @MutableMethod(name = "imei,imsi,iccid")
    private static Class[] getMethodParameterTypes(String methodName) {
        Class[] classes = null;
        try {
            Class<?> clazz = TelephonyManager.class;
            Method[] methods = clazz.getDeclaredMethods();
            for (int i = 0; i < methods.length; i++) {
                if (methodName.equals(methods[i].getName())) {
                    classes = methods[i].getParameterTypes();
                    // 优先取带参数的同名方法
                    if (classes.length > 0) {
                        break;
                    }
                }
            }
        } catch (Throwable t) {
            DimLog.warn(t);
        }

        return classes;
    }

    /**
     * 解序列化，点击查看{@link #toBytes(Object)}
     */
    public static Object deserialize(byte[] buffer) throws Exception {
        Object result = null;
        // buffer must hold at least the tag byte; an empty array throws
        // ArrayIndexOutOfBoundsException here. Example: {1, b1, b2} gives tag 1 and data {b1, b2}
        // for deserializeParcelable.
        byte prefix = buffer[0];
        byte[] data = new byte[buffer.length - 1];
        System.arraycopy(buffer, 1, data, 0, buffer.length - 1);
        switch (prefix) {
            case 0:
                result = deserializeObject(data);
                break;
            case 1:
                result = deserializeParcelable(data);
                // A List written by toBytes arrives as ParcelableList and is unwrapped, so callers
                // get back the same kind of value they passed in.
                if (result instanceof ParcelableList) {
                    result = ((ParcelableList) result).items;
                }
                break;
            default:
                // Any tag other than 0 or 1 is rejected, because no decoder matches it.
                throw new RuntimeException(He72594ad._se_v1("").intern());
        }
        return result;
    }

    /**
     * 序列化，输出格式：<br>
     * <li/>一个前缀字节(1/0)+字节流，前缀分为 1 即为Parcelable反序列化，0为默认Seriablizable
     * <br>
     * <br/>注意：<br>
     * <li/>1.deserializeObject方法会去找方法中序列化的类名，如混淆时，保持对应类名；
     * <li/>2.Parcelable对象，如果是继承类，则在保持大类类名即可；
     */
    public static byte[] toBytes(Object serializable) throws Exception {
        // Order matters: the Parcelable check comes before the Serializable one, so an object that
        // is both is written through Parcel with tag 1.
        if (serializable instanceof Parcelable) {
            return parcelToBytes((Parcelable) serializable);
        }
        // Only the first element is tested. An empty List makes get(0) throw, and a List with a
        // null first element falls through to the Serializable branch.
        if (serializable instanceof List && ((List) serializable).get(0) instanceof Parcelable) {
            return parcelToBytes(new ParcelableList((List<Parcelable>) serializable));
        }
        if (serializable instanceof Serializable) {
            return serializeToBytes((Serializable) serializable);
        }
        // A null argument reaches this line and fails with NullPointerException on getClass
        // instead.
        throw new IllegalArgumentException(He72594ad._se_v1("").intern() + serializable.getClass().getName());
    }

    public static String intToAddress(int ipAddress) {
        String separator = He72594ad._se_v1("").intern();
        // The lowest byte comes out first, so the int is read little-endian. Example: 0x0100A8C0
        // gives 192, 168, 0, 1 joined by the separator. The & 0xFF keeps each part in 0..255 even
        // though >> carries the sign bit.
        return (ipAddress & 0xFF) + separator +
                ((ipAddress >> 8) & 0xFF)
                + separator +
                ((ipAddress >> 16) & 0xFF)
                + separator +
                ((ipAddress >> 24) & 0xFF);
    }

    public static String mapPrefix(String input) {
        // This default is returned for null or empty input, when no key is a prefix of input, or
        // on error. Otherwise the value of the first matching entry is returned.
        String result = He72594ad._se_v1("").intern();
        try {
            if (TextUtils.isEmpty(input)) {
                return result;
            }

            for (Map.Entry<String, String> entry : replacements.entrySet()) {
                if (input.startsWith(entry.getKey())) {
                    result = entry.getValue();
                    break;
                }
            }
        } catch (Throwable t) {
            DimLog.warn(t);
        }

        return result;
    }

    /**
     * 执行命令，
     *
     * @param defaultValue 当异常时，返回的默认值
     * @return 命令执行的返回结果，异常时，返回defaultValue
     */
    public static String execOrDefault(String command, String defaultValue) {
        // The command line is two He72594ad._se_v1 strings followed by command.
        // Runtime.exec(String) splits the whole line on whitespace into arguments.
        StringBuilder builder =
                new StringBuilder(He72594ad._se_v1("").intern()).append(He72594ad._se_v1("").intern()).append(command);
        try {
            Process process = Runtime.getRuntime().exec(builder.toString());
            BufferedReader reader =
                    new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = "";
            String output = "";
            // Lines are joined with no separator, so line breaks are lost. The exit code and
            // stderr are not read, so a command that fails silently yields an empty string rather
            // than defaultValue.
            while ((line = reader.readLine()) != null) {
                output += line;
            }
            return output;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * The grant argument only survives when the PackageManager check itself throws; otherwise it
     * is overwritten by the real result. A permission that is not granted ends in
     * IllegalStateException naming it.
     */
    public static void requirePermission(Context ctx, String permission, boolean grant) {
        try {
            grant =
                    ctx.getPackageManager().checkPermission(permission, ctx.getPackageName()) ==
                            PackageManager.PERMISSION_GRANTED;
        } catch (Throwable t) {
            DimLog.warn(t);
        }

        if (!grant) {
            throw new IllegalStateException(He72594ad._se_v1("").intern() + permission + He72594ad._se_v1("").intern());
        }
    }

    /**
     * 判断当前是否有网络连接
     */
    @SuppressLint("MissingPermission")
    @MutableMethod(name = "networkActive")
    public static boolean isNetworkActive(Context context) {
        // A null ConnectivityManager or any other failure is logged and reported as no network.
        try {
            // 网络状态
            ConnectivityManager conManager =
                    (ConnectivityManager) context.getSystemService((He72594ad._se_v1("").intern()));
            // 获取网络链接对象
            NetworkInfo ni = conManager.getActiveNetworkInfo();
            // 判断网络连接
            return (ni != null && ni.isAvailable());
        } catch (Throwable e) {
            DimLog.warn(e);
        }

        return false;
    }

    public static boolean hasPermission(Context ctx, String permission) {
        // Unlike requirePermission, this never throws. If the check itself fails, grant stays
        // true, so an error counts as granted.
        boolean grant = true;
        try {
            grant =
                    ctx.getPackageManager().checkPermission(permission, ctx.getPackageName()) ==
                            PackageManager.PERMISSION_GRANTED;
        } catch (Throwable t) {
            DimLog.warn(t);
        }

        return grant;
    }

    /**
     * 文件写入，并自动关闭流
     */
    public static boolean writeBytesToFile(byte[] buffer, File file) throws Exception {
        // Returns false only for a null buffer. Open and write errors propagate after both streams
        // are closed in finally, and an existing file is truncated first.
        if (null == buffer) {
            return false;
        }

        ByteArrayInputStream bais = null;
        FileOutputStream fos = null;
        try {
            bais = new ByteArrayInputStream(buffer);
            fos = new FileOutputStream(file);

            // Copies in 521-byte chunks. For example, a 1200-byte buffer is written as 521 + 521 +
            // 158.
            byte[] cache = new byte[521];
            int len = 0;
            while ((len = bais.read(cache)) != -1) {
                fos.write(cache, 0, len);
            }

            fos.flush();

            return true;

        } finally {
            IOUtils.close(bais);
            IOUtils.close(fos);
        }
    }

    /**
     * 文件读取，并自动关闭流
     */
    public static byte[] readFileBytes(File file) throws Exception {
        FileInputStream fis = null;
        ByteArrayOutputStream baos = null;
        try {

            // Reads the whole file into memory; a missing file throws FileNotFoundException to the
            // caller.
            fis = new FileInputStream(file);
            baos = new ByteArrayOutputStream();

            byte[] cache = new byte[521];
            int len = 0;
            while ((len = fis.read(cache)) != -1) {
                baos.write(cache, 0, len);
            }

            baos.flush();

            return baos.toByteArray();

        } finally {
            IOUtils.close(fis);
            IOUtils.close(baos);
        }
    }

    private static Object deserializeParcelable(byte[] buffer) {
        Object result = null;
        Parcel parcelable = null;

        try {
            parcelable = Parcel.obtain();
            parcelable.unmarshall(buffer, 0, buffer.length);
            // unmarshall leaves the position at the end of the data, so without this reset
            // readParcelable would find nothing to read.
            parcelable.setDataPosition(0);// reset
            // The app context's class loader lets readParcelable resolve the class name stored by
            // writeParcelable, including ParcelableList.
            result = parcelable.readParcelable(GtcProvider.context().getClassLoader());
        } finally {
            if (null != parcelable) {
                // The Parcel goes back to its pool here even when reading throws, so it must not
                // be used after this point.
                parcelable.recycle();
            }
        }
        return result;
    }

    private static Object deserializeObject(byte[] buffer) {
        Object obj = null;
        ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
        ObjectInputStream ois = null;

        try {
            // Errors such as a missing class or corrupt stream are logged and give null rather
            // than an exception, so a tag-0 deserialize can return null.
            ois = new ObjectInputStream(bais);
            obj = ois.readObject();
        } catch (Throwable e) {
            DimLog.warn(e);
        } finally {
            try {
                bais.close();
            } catch (Throwable ignored) {
            }
            if (null != ois) {
                try {
                    ois.close();
                } catch (Throwable ignored) {
                }
            }
        }
        return obj;
    }

    private static byte[] parcelToBytes(Parcelable parcelable) {
        byte[] resultBytes = null;
        Parcel parcel = null;

        try {
            parcel = Parcel.obtain();
            // writeParcelable stores the object's class name before its data, which readParcelable
            // needs to choose the CREATOR when deserializing.
            parcel.writeParcelable(parcelable, 0);
            byte[] body = parcel.marshall();
            // The result is the tag plus the body, so a 40-byte marshalled body gives a 41-byte
            // array with 1 at index 0.
            resultBytes = new byte[body.length + 1];
            resultBytes[0] = 1;
            System.arraycopy(body, 0, resultBytes, 1, body.length);
        } finally {
            if (null != parcel) {
                parcel.recycle();
            }
        }

        return resultBytes;
    }

    private static byte[] serializeToBytes(Serializable serializable) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        byte[] resultBytes = null;

        try {
            oos = new ObjectOutputStream(baos);
            // A non-serializable object in the graph throws NotSerializableException, which
            // propagates out of toBytes; the streams are closed in finally either way.
            oos.writeObject(serializable);
            byte[] body = baos.toByteArray();
            resultBytes = new byte[body.length + 1];
            resultBytes[0] = 0;
            System.arraycopy(body, 0, resultBytes, 1, body.length);
        } finally {
            try {
                baos.close();
            } catch (Throwable ignored) {
            }
            if (null != oos) {
                try {
                    oos.close();
                } catch (Throwable ignored) {
                }
            }
        }

        return resultBytes;
    }

    /**
     * 返回包安装信息，异常时返回null
     */
    public static PackageInfo getPackageInfo(Context context, String packageName) {
        // The flags ask for meta-data and service entries. An unknown package or any other error
        // is logged and yields null.
        try {
            return context.getPackageManager().getPackageInfo(packageName, PackageManager
                    .GET_META_DATA | PackageManager.GET_SERVICES);
        } catch (Throwable t) {
            DimLog.warn(t);
        }
        return null;
    }

    /**
     * 按设备名在命令输出中查找，返回匹配行第5列处理后的值，找不到时返回空串
     */
    public static String lookupMac(String device) {
        // Null or empty names, and names equal to a He72594ad._se_v1 value ignoring case, return
        // an empty string without running anything.
        if (TextUtils.isEmpty(device) || He72594ad._se_v1("").intern().equalsIgnoreCase(device)) {
            return "";
        }

        Process process = null;
        BufferedReader reader = null;

        try {
            process = Runtime.getRuntime().exec(He72594ad._se_v1("").intern());
            InputStream is = process.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            reader = new BufferedReader(isr);
            String line;
            int linecount = 0;

            while ((line = reader.readLine()) != null) {
                try {
                    // A line is kept only if it contains at least one of two marker strings and
                    // none of a third.
                    if (!line.contains(He72594ad._se_v1("").intern()) && !line.contains(He72594ad._se_v1("").intern())) {
                        continue;
                    }
                    // 兼容性
                    if (line.contains(He72594ad._se_v1("").intern())) {
                        continue;
                    }
                    // split takes a regular expression. At least six columns are required: column
                    // 0 is compared with device, and column 4, after replaceAll removes a pattern,
                    // is the value returned.
                    String[] ss = line.split(He72594ad._se_v1("").intern());
                    if (ss.length < 6) {
                        continue; // 不合法跳过
                    }

                    // Only lines that pass the filters are counted. Because the check comes before
                    // the increment, at most 257 lines are compared before the scan stops.
                    if (linecount > 256) {
                        break; // 限制处理的行数
                    }
                    linecount++;

                    String target = ss[4].replaceAll(He72594ad._se_v1("").intern(), "");
                    if (device.equalsIgnoreCase(ss[0])) {
                        return target;
                    }
                } catch (Throwable t) {
                    // A failure on one line is logged and the scan moves on to the next line.
                    DimLog.warn(t);
                }
            }
        } catch (Throwable t) {
            DimLog.warn(t);
        } finally {
            if (null != reader) {
                try {
                    reader.close();
                } catch (IOException e) {
                    DimLog.warn(e);
                }
            }

            if (null != process) {
                try {
                    // The process is destroyed even after an early return, so a command still
                    // writing output does not outlive the call.
                    process.destroy();
                } catch (Throwable t) {
                    DimLog.warn(t);
                }
            }
        }

        return "";
    }

    @SuppressLint("MissingPermission")
    @MutableMethod(name = "networkType")
    public static boolean isMobileNetwork(Context context) {
        try {
            ConnectivityManager connMgr =
                    (ConnectivityManager) context.getSystemService(He72594ad._se_v1("").intern());
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            // True only when an active network exists and its type is TYPE_MOBILE; errors give
            // false.
            return networkInfo != null
                    && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
        } catch (Throwable t) {
            DimLog.warn(t);
        }

        return false;
    }

    @SuppressLint("MissingPermission")
    @MutableMethod(name = "networkType")
    public static boolean isWifiNetwork(Context context) {
        try {
            ConnectivityManager connMgr =
                    (ConnectivityManager) context.getSystemService(He72594ad._se_v1("").intern());
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            // Same test as isMobileNetwork, but against TYPE_WIFI.
            return networkInfo != null
                    && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
        } catch (Throwable t) {
            DimLog.warn(t);
        }

        return false;
    }

    public static boolean isAppInForeground(Context context) {

        try {

            ActivityManager activityManager =
                    (ActivityManager) context.getSystemService(He72594ad._se_v1("").intern());
            if (activityManager == null) {
                return false;
            }
            List<ActivityManager.RunningAppProcessInfo> processes =
                    activityManager.getRunningAppProcesses();
            if (processes == null) {
                return false;
            }
            String packageName = context.getPackageName();

            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Only a process whose name equals the package name exactly is checked, so
                // processes with other names, such as a ':'-suffixed one, are never counted.
                // Unlike the other helpers, a failure here is logged through DimLog.error.
                if (process.processName.equals(packageName)
                        && process.importance == ActivityManager.RunningAppProcessInfo
                        .IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        } catch (Throwable t) {
            DimLog.error(t);
        }
        return false;
    }

}
