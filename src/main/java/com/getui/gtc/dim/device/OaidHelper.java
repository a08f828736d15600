/*
 * Chooses, when the class loads, one way of reading a device identifier from the upper-cased
 * manufacturer string. It exposes that choice through the static isSupported and getOaid, which
 * give false or null until context is set and, for getOaid, until oaidEnabled is true. The
 * strategies bind a service and run one Binder transaction, call a method on a reflected class, or
 * query a content provider. Service providers bind in isLimited, so getOaid can only transact
 * after that call; the reflection provider needs checkSupport to load its class first. Results are
 * cached in static fields, and failures are swallowed into false, null or an empty string.
 */
package com.getui.gtc.dim.device;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.text.TextUtils;

import apkmanager.stringen.v1.He72594ad;

import java.security.MessageDigest;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class OaidHelper {

    /**
     * Must be set by the caller before isSupported or getOaid; while it is null both return false
     * or null without touching the provider.
     */
    public static Context context;
    /**
     * Read on every getOaid call; when false, getOaid returns null even if the provider could
     * supply an id, while isSupported ignores this flag.
     */
    public static boolean oaidEnabled;
    public static boolean initialized;
    public static ThreadPoolExecutor executor;
    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile OaidHelper instance;

    /**
     * Built once in the static initializer by create; it is null when the manufacturer matches
     * none of the cases, and nothing reassigns it.
     */
    public static final IdProvider provider = create();

    private IdService service = null;

    /**
     * Double-checked locking: the unsynchronized read skips the lock once the instance exists, and
     * the second check inside the lock stops two racing threads from each constructing one.
     */
    public static OaidHelper getInstance() {
        if (instance == null) {
            synchronized (OaidHelper.class) {
                if (instance == null) {
                    instance = new OaidHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Does not consult oaidEnabled; any Throwable from the provider's check is swallowed and
     * reported as unsupported.
     */
    public static boolean isSupported() {
        boolean supported = false;
        try {
            if (context == null || provider == null) {
                return false;
            }
            supported = provider.checkSupport(context);
        } catch (Throwable t) {
        }
        return supported;
    }

    public static String getOaid() {
        if (context == null) {
            return null;
        }
        if (provider == null) {
            return null;
        }
        try {
            // The provider is asked only when oaidEnabled is set; an exception falls through to
            // the final null.
            return oaidEnabled ? provider.getOaid(context) : null;
        } catch (Throwable t) {
        }
        return null;
    }

    /**
     * Every strategy implements this contract; in the service-based ones isLimited is where the
     * bind happens, and it returns the bind result.
     */
    public interface IdProvider {
        boolean checkSupport(Context context);

        String getOaid(Context context);

        boolean isLimited(Context context);
    }

    /**
     * Picks the id provider by the device manufacturer.
     */
    private static IdProvider create() {
        IdProvider idProvider;
        // Upper-casing makes the match below independent of the case in which the manufacturer
        // string is reported.
        String brand = Build.MANUFACTURER.toUpperCase();

        int index = -1;
        // The hash selects a candidate case and equals confirms it, since distinct strings can
        // share a hash; index stays -1 when nothing matches.
        switch (brand.hashCode()) {
            case -2053026509:
                if (brand.equals(He72594ad._se_v1("").intern())) {
                    index = 0;
                }
                break;
            case -1712043046:
                if (brand.equals(He72594ad._se_v1("").intern())) {
                    index = 1;
                }
                break;
            case -1706170181:
                if (brand.equals(He72594ad._se_v1("").intern())) {
                    index = 2;
                }
                break;
            case -1134767290:
                if (brand.equals(He72594ad._se_v1("").intern())) {
                    index = 3;
                }
                break;
            case 89198:
                if (brand.equals(He72594ad._se_v1("").intern())) {
                    index = 4;
                }
                break;
            case 2018896:
                if (brand.equals(He72594ad._se_v1("").intern())) {
                    index = 5;
                }
                break;
            case 2255112:
                if (brand.equals(He72594ad._se_v1("").intern())) {
                    index = 6;
                }
                break;
            case 2432928:
                if (brand.equals(He72594ad._se_v1("").intern())) {
                    index = 7;
                }
                break;
            case 2634924:
                if (brand.equals(He72594ad._se_v1("").intern())) {
                    index = 8;
                }
                break;
            case 68924490:
                if (brand.equals(He72594ad._se_v1("").intern())) {
                    index = 9;
                }
                break;
            case 73239724:
                if (brand.equals(He72594ad._se_v1("").intern())) {
                    index = 10;
                }
                break;
            case 77852109:
                if (brand.equals(He72594ad._se_v1("").intern())) {
                    index = 11;
                }
                break;
            case 1670208650:
                if (brand.equals(He72594ad._se_v1("").intern())) {
                    index = 12;
                }
                break;
            case 1972178256:
                if (brand.equals(He72594ad._se_v1("").intern())) {
                    index = 13;
                }
                break;
            case 2141820391:
                if (brand.equals(He72594ad._se_v1("").intern())) {
                    index = 14;
                }
                break;
            default:
                break;
        }

        // Several indices share one strategy; for example, 0 and 4 both get ServiceProviderE.
        // Index -1 falls to default and leaves the provider null.
        switch (index) {
            case 0:
            case 4:
                idProvider = new ServiceProviderE();
                break;
            case 1:
                idProvider = new ServiceProviderC();
                break;
            case 2:
            case 3:
            case 11:
                idProvider = new ReflectionProvider();
                break;
            case 5:
                idProvider = new ServiceProviderV2B();
                break;
            case 6:
            case 8:
                idProvider = new ContentProviderSecondary();
                break;
            case 7:
                idProvider = new SignatureProvider();
                break;
            case 9:
            case 13:
            case 14:
                idProvider = new ServiceProviderD();
                break;
            case 10:
                idProvider = new ContentQueryProvider();
                break;
            case 12:
                idProvider = new ServiceProviderV2();
                break;
            default:
                idProvider = null;
                break;
        }

        return idProvider;
    }

    public interface IdService {}

    /**
     * Turns the asynchronous bind callback into a blocking call: bindService waits on the latch
     * that onServiceConnected counts down, then wraps the delivered binder.
     */
    public static final class ServiceConnector implements ServiceConnection {
        private String interfaceDescriptor;
        private CountDownLatch latch;
        private IBinder binder;
        /**
         * Non-null only after a bind delivered a binder; onServiceDisconnected clears it so the
         * next bindService call binds again.
         */
        public IdInterfaceProxy proxy;

        public ServiceConnector(String interfaceDescriptor, CountDownLatch latch) {
            this.interfaceDescriptor = interfaceDescriptor;
            this.latch = latch;
        }

        public final boolean bindService(Context context, Intent intent) {
            if (context == null) {
                return false;
            }
            // A live proxy means the service is already bound, so no second bind is made.
            if (this.proxy != null) {
                return true;
            }
            try {
                boolean bindService = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
                // Waits at most one second. If the connection arrives later, binder is still null
                // here, asInterface returns null, and the method can return true with no proxy. A
                // later call finds the shared count-one latch already released and wraps the
                // binder that arrived meanwhile.
                this.latch.await(1L, TimeUnit.SECONDS);
                this.proxy = IdInterfaceProxy.asInterface(this.binder, this.interfaceDescriptor);
                return bindService;
            } catch (Throwable th) {
                return false;
            }
        }

        /**
         * Stores the binder before counting down so the thread released from await in bindService
         * reads it, since countDown happens-before the return from await.
         */
        @Override
        public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            try {
                this.binder = iBinder;
                this.latch.countDown();
            } catch (Throwable th) {
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName componentName) {
            this.proxy = null;
            this.binder = null;
        }
    }

    /**
     * Minimal Binder client: writes the interface token and up to three strings, sends one
     * transaction and reads back a single string.
     */
    public static final class IdInterfaceProxy implements IInterface {
        private IBinder binder;
        private String descriptor;

        private IdInterfaceProxy(IBinder iBinder, String descriptor) {
            this.binder = iBinder;
            this.descriptor = descriptor;
        }

        public static IdInterfaceProxy asInterface(IBinder iBinder, String descriptor) {
            if (iBinder == null) {
                return null;
            }
            // When the service lives in this process, the binder may return its local object,
            // which is used directly if it is of this type.
            IInterface queryLocalInterface = iBinder.queryLocalInterface(descriptor);
            if (queryLocalInterface instanceof IdInterfaceProxy) {
                return (IdInterfaceProxy) queryLocalInterface;
            }
            return new IdInterfaceProxy(iBinder, descriptor);
        }

        @Override
        public final IBinder asBinder() {
            return this.binder;
        }

        /**
         * The transaction code is the caller's code, which ServiceProvider fills with
         * getServiceVersion, 1 or 2. Null or empty arguments are left out of the parcel rather
         * than written as null, so with no package name and a hash present, the hash becomes the
         * first string the service reads.
         */
        public final String transactString(String packageName, String signatureHash, String appKey, int code) {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String result;
            try {
                data.writeInterfaceToken(this.descriptor);
                if (!TextUtils.isEmpty(packageName)) {
                    data.writeString(packageName);
                }
                if (!TextUtils.isEmpty(signatureHash)) {
                    data.writeString(signatureHash);
                }
                if (!TextUtils.isEmpty(appKey)) {
                    data.writeString(appKey);
                }
                this.binder.transact(code, data, reply, 0);
                // Rethrows an exception written by the remote side, which the catch turns into an
                // empty result.
                reply.readException();
                result = reply.readString();
            } catch (Throwable th) {
                try {
                    data.recycle();
                    reply.recycle();
                } catch (Exception ex) {
                }
                // An empty string, not null, marks failure; ServiceProvider.getOaid stores it but
                // treats it as not cached, so the next call transacts again.
                result = "";
            }
            return result;
        }
    }

    /**
     * Reads the id from a bound system service.
     */
    public static class ServiceProvider implements IdProvider {
        /**
         * Must be non-empty for checkSupport and isLimited to do anything.
         */
        private String packageName;
        /**
         * Optional: when empty, the bind intent names only the package; otherwise it names the
         * explicit component.
         */
        private String serviceName;
        private String action;
        private String interfaceDescriptor;
        private ServiceConnector connection;

        /**
         * Static, so the id is shared by every ServiceProvider subclass instance in the process
         * rather than held per instance.
         */
        private static String cachedId;
        private static boolean supported;
        /**
         * Memo flag for checkSupport. It is set only on the pre-API-28 path, so on newer devices
         * the package lookup repeats on every call.
         */
        private static boolean checked;
        /**
         * Static with a count of one: the first connection ever delivered releases it for good,
         * and any later bind wait returns at once.
         */
        private static final CountDownLatch latch = new CountDownLatch(1);

        public ServiceProvider(String pkgName, String svcName, String action, String intfDesc) {
            this.packageName = pkgName;
            this.serviceName = svcName;
            this.action = action;
            this.interfaceDescriptor = intfDesc;
        }

        /**
         * Whether the service package is installed.
         */
        @Override
        public boolean checkSupport(Context context) {
            if (checked) {
                return supported;
            }
            boolean result = false;
            if (context != null && !TextUtils.isEmpty(packageName)) {
                PackageInfo packageInfo;
                try {
                    packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                    // From API 28 the long version code is used and the result is returned without
                    // being memoized; earlier versions fall through to versionCode.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        return packageInfo != null && packageInfo.getLongVersionCode() >= 1L;
                    }
                } catch (Throwable ignored) {
                    // A missing package raises NameNotFoundException, which lands here and returns
                    // false without recording it, so the check runs again next time.
                    return false;
                }
                if (packageInfo != null && packageInfo.versionCode > 0) {
                    result = true;
                }
            }
            supported = result;
            checked = true;
            return supported;
        }

        /**
         * Binds to the configured service and returns whether the bind was started. It must run
         * before getOaid, which needs the resulting proxy.
         */
        @Override
        public boolean isLimited(Context context) {
            if (context == null) {
                return false;
            }
            if (TextUtils.isEmpty(this.packageName)) {
                return false;
            }

            // Created once per provider and reused, so the proxy from an earlier bind survives and
            // bindService returns early.
            if (connection == null) {
                connection = new ServiceConnector(interfaceDescriptor, latch);
            }

            Intent intent = new Intent();
            if (TextUtils.isEmpty(this.serviceName)) {
                intent.setPackage(packageName);
            } else {
                intent.setComponent(new ComponentName(this.packageName, this.serviceName));
            }
            // When set, the action is added on top of the package or component target;
            // ServiceProviderC and ServiceProviderE pass null and bind by component alone.
            if (!TextUtils.isEmpty(this.action)) {
                intent.setAction(this.action);
            }
            return connection.bindService(context, intent);
        }

        /**
         * Hooks that supply the transaction arguments. The null defaults mean those strings are
         * omitted from the parcel, and in this class hierarchy only SignatureProvider overrides
         * them.
         */
        public String getPackageName(Context context) {
            return null;
        }

        /**
         * Sent as the Binder transaction code; ServiceProviderV2 and ServiceProviderV2B return 2
         * instead.
         */
        public int getServiceVersion() {
            return 1;
        }

        public String getAppKey() {
            return null;
        }

        public String getSignatureHash(Context context) {
            return null;
        }

        @Override
        public String getOaid(Context context) {
            if (!TextUtils.isEmpty(cachedId)) {
                return cachedId;
            }
            // Without a prior successful isLimited there is no proxy, and the still-empty cached
            // id is returned unchanged.
            if (connection == null || connection.proxy == null) {
                return cachedId;
            }
            try {
                cachedId = connection.proxy.transactString(
                        getPackageName(context),
                        getSignatureHash(context),
                        getAppKey(),
                        getServiceVersion());
                // Unbinds only once a non-empty id is obtained, after which calls are answered
                // from the cache. An empty result keeps the connection so a retry can transact
                // again.
                if (!TextUtils.isEmpty(cachedId) && connection != null) {
                    context.unbindService(connection);
                }
            } catch (Throwable ignored) {
            }

            return cachedId;
        }
    }

    public static final class ServiceProviderC extends ServiceProvider {
        public ServiceProviderC() {
            super(He72594ad._se_v1("").intern(),
                    He72594ad._se_v1("").intern(), null,
                    He72594ad._se_v1("").intern());
        }
    }

    /**
     * Passes no service name, so the bind intent targets the package plus an action instead of a
     * component.
     */
    public static final class ServiceProviderD extends ServiceProvider {
        public ServiceProviderD() {
            super(He72594ad._se_v1("").intern(), null,
                    He72594ad._se_v1("").intern(),
                    He72594ad._se_v1("").intern());
        }
    }

    public static final class ServiceProviderE extends ServiceProvider {
        public ServiceProviderE() {
            super(He72594ad._se_v1("").intern(),
                    He72594ad._se_v1("").intern(), null,
                    He72594ad._se_v1("").intern());
        }
    }

    /**
     * Sets both service name and action, and sends transaction code 2 through getServiceVersion.
     */
    public static final class ServiceProviderV2B extends ServiceProvider {
        public ServiceProviderV2B() {
            super(He72594ad._se_v1("").intern(),
                    He72594ad._se_v1("").intern(),
                    He72594ad._se_v1("").intern(),
                    He72594ad._se_v1("").intern());
        }

        @Override
        public final int getServiceVersion() {
            return 2;
        }
    }

    public static final class ServiceProviderV2 extends ServiceProvider {
        public ServiceProviderV2() {
            super(He72594ad._se_v1("").intern(),
                    He72594ad._se_v1("").intern(), null,
                    He72594ad._se_v1("").intern());
        }

        @Override
        public final int getServiceVersion() {
            return 2;
        }
    }

    /**
     * Reads the id through a reflected system class.
     */
    public static final class ReflectionProvider implements IdProvider {
        /**
         * Static cache; an empty or failed lookup stays null, so each getOaid call retries the
         * reflective call.
         */
        private static String cachedId;
        /**
         * Set only by checkSupport; if getOaid runs first, the call on null throws inside the try
         * and yields null.
         */
        private Class<?> idClass = null;

        @Override
        @SuppressLint("PrivateApi")
        public final boolean checkSupport(Context context) {
            try {
                idClass = Class.forName(He72594ad._se_v1("").intern());
                return true;
            } catch (Throwable ignored) {
                return false;
            }
        }

        @Override
        public final String getOaid(Context context) {
            if (TextUtils.isEmpty(cachedId)) {
                try {
                    // Requires an accessible no-argument constructor, then invokes the named
                    // method with the context and casts its result to String.
                    Object target = idClass.newInstance();
                    cachedId = (String) idClass.getMethod(He72594ad._se_v1("").intern(), Context.class)
                            .invoke(target, context);
                } catch (Throwable ignored) {
                    cachedId = null;
                }
            }
            return cachedId;
        }

        @Override
        public final boolean isLimited(Context context) {
            // This path needs no connection step, so it returns true without doing any work.
            return true;
        }
    }

    /**
     * Reads the id from a content provider.
     */
    public static class ContentProviderSource implements IdProvider {
        /**
         * Static and shared by all content-provider subclasses, while checked is per instance, so
         * a second instance rechecks and overwrites the same flag.
         */
        public static boolean supported;
        private static String cachedId;
        /**
         * Despite its name, passed to query in the selection-arguments position, the fourth
         * parameter; it stays null unless a subclass sets it.
         */
        public String[] projection;
        public boolean checked = false;

        private String authority;
        private String path;

        public ContentProviderSource(String authority, String pathname) {
            this.authority = authority;
            this.path = pathname;
        }

        @Override
        public boolean checkSupport(Context context) {
            if (checked) {
                return supported;
            }
            if (context == null) {
                return false;
            }
            try {
                PackageManager packageManager = context.getPackageManager();
                // resolveContentProvider yields null when no installed provider declares the
                // authority, which makes support false.
                supported = packageManager != null && packageManager.resolveContentProvider(authority, 0) != null;
            } catch (Throwable ignored) {
                supported = false;
            }
            checked = true;
            return supported;
        }

        @Override
        public final boolean isLimited(Context context) {
            return true;
        }

        @Override
        public String getOaid(Context context) {
            if (!TextUtils.isEmpty(cachedId)) {
                return cachedId;
            }
            // The URI is a fixed prefix, the authority, a separator and the path;
            // ContentQueryProvider passes an empty path, so its URI ends at the separator.
            Uri uri = Uri.parse(He72594ad._se_v1("").intern() + authority
                    + He72594ad._se_v1("").intern() + path);
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, null, null, projection, null);
                if (cursor != null) {
                    // The return of moveToFirst is ignored; an empty cursor or a missing column
                    // (index -1) makes getString throw, and the catch leaves the id null.
                    cursor.moveToFirst();
                    cachedId = cursor.getString(cursor.getColumnIndex(He72594ad._se_v1("").intern()));
                }
            } catch (Throwable ignored) {
                cachedId = null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return cachedId;
        }
    }

    public static final class ContentProviderSecondary extends ContentProviderSource {

        public ContentProviderSecondary() {
            super(He72594ad._se_v1("").intern(),
                    He72594ad._se_v1("").intern());
        }
    }

    public static final class ContentQueryProvider extends ContentProviderSource {
        public ContentQueryProvider() {
            super(He72594ad._se_v1("").intern(), "");
        }

        /**
         * Falls back to querying a second URI when the authority does not resolve. A missing
         * column is memoized as unsupported. A null cursor, an empty value or an exception returns
         * false without setting checked, so the fallback repeats on the next call; a value equal
         * to the expected string marks support.
         */
        @Override
        public final boolean checkSupport(Context context) {
            if (!super.checkSupport(context)) {
                Uri uri = Uri.parse(He72594ad._se_v1("").intern());
                try {
                    Cursor cursor = context.getContentResolver().query(uri, null, null,
                            new String[]{He72594ad._se_v1("").intern()}, null);
                    if (cursor == null) {
                        return false;
                    }
                    cursor.moveToFirst();
                    int index = cursor.getColumnIndex(He72594ad._se_v1("").intern());
                    if (index >= 0) {
                        String value = cursor.getString(index);
                        if (!TextUtils.isEmpty(value)) {
                            supported = He72594ad._se_v1("").intern().equals(value);
                        } else {
                            return false;
                        }
                    } else {
                        supported = false;
                    }
                } catch (Throwable ignored) {
                    supported = false;
                    return false;
                }
            } else {
                // The authority resolved, so support is taken as given without the fallback query.
                supported = true;
            }

            checked = true;
            return supported;
        }

        @Override
        public final String getOaid(Context context) {
            // Set on every call before delegating, so the base query carries this one-element
            // argument array.
            projection = new String[]{He72594ad._se_v1("").intern()};
            return super.getOaid(context);
        }
    }

    /**
     * Passes the host app's package name and signature hash to the service.
     */
    public static final class SignatureProvider extends ServiceProvider {
        /**
         * Per-instance caches; a failed hash lookup leaves the signature null, so it is left out
         * of the transaction and retried on the next call.
         */
        private String cachedSignature;
        private String cachedPackageName;

        public SignatureProvider() {
            super(He72594ad._se_v1("").intern(),
                    He72594ad._se_v1("").intern(),
                    He72594ad._se_v1("").intern(),
                    He72594ad._se_v1("").intern());
        }

        /**
         * Only this strategy sends an app key, written after the package name and hash in the
         * transaction.
         */
        @Override
        public final String getAppKey() {
            return He72594ad._se_v1("").intern();
        }

        /**
         * The host app's own package name, read once from the context and then reused.
         */
        @Override
        public final String getPackageName(Context context) {
            if (TextUtils.isEmpty(cachedPackageName)) {
                cachedPackageName = context.getPackageName();
            }
            return cachedPackageName;
        }

        /**
         * Hashes only the first signing certificate, with the digest named by the returned string,
         * and renders the digest as lowercase hex.
         */
        @SuppressLint("PackageManagerGetSignatures")
        @Override
        public final String getSignatureHash(Context context) {
            if (!TextUtils.isEmpty(cachedSignature)) {
                return cachedSignature;
            }
            try {
                this.cachedPackageName = getPackageName(context);
                PackageInfo packageInfo = context.getPackageManager()
                        .getPackageInfo(cachedPackageName, PackageManager.GET_SIGNATURES);
                Signature[] signatures = packageInfo.signatures;
                if (signatures != null && signatures.length > 0) {
                    Signature signature = signatures[0];
                    byte[] digest = MessageDigest.getInstance(He72594ad._se_v1("").intern())
                            .digest(signature.toByteArray());
                    StringBuilder hexString = new StringBuilder();
                    for (byte b : digest) {
                        // OR-ing with 0x100 forces three hex digits, and appending characters 1 to
                        // 3 drops the leading 1 while keeping any leading zero. Byte 0x0A gives
                        // 10a, so 0a; byte -1 gives 1ff, so ff.
                        hexString.append(Integer.toHexString((b & 0xFF) | 0x100), 1, 3);
                    }
                    cachedSignature = hexString.toString();
                }
            } catch (Throwable ignored) {
            }

            return cachedSignature;
        }
    }
}
