/*
 * Static checks that a push client runs against its host app and device: manifest and permission
 * validation, component resolution through PackageManager, network, screen and notification state,
 * and server-driven rules. Rules come from string fields on ServerConfig that are split on
 * separators and matched against installed packages, system properties, the device brand, SDK
 * level and ROM type, the hour of day, or a caller's string. Several methods read the shared
 * PushConfig.context, and updateNetworkState and updateScreenState write 1 or 0 back to
 * PushConfig. parseRules builds a reference-counted dependency graph and uses releaseEntry to peel
 * nodes off from its roots. Many checks catch Throwable and fall back to a fixed boolean, while
 * verifyManifest signals a failed check by throwing GetuiPushException.
 */
package com.igexin.push.util;

import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.log.LogUtil;
import com.igexin.log.user.LogServiceClient;
import com.igexin.push.config.ServerConfig;
import com.igexin.push.core.MessageUtil;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.model.DependencyNode;
import com.igexin.sdk.GActivity;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.GetuiPushException;
import com.igexin.sdk.PushActivity;
import com.igexin.sdk.PushReceiver;
import com.igexin.sdk.PushService;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushEnvironmentChecker {
    private static final String TAG = "";
    private static final String EMPTY_VALUE = "";
    private static final String BLANK_VALUE = "";
    /**
     * Tri-state cache for isDebuggable: null until first computed, then 1 for debuggable or -1 for
     * not, held for the rest of the process.
     */
    private static Integer debuggable = null;

    /**
     * Returns the class name of the first service in this app's own package that answers the given
     * action and has a non-empty name, or null when none matches or the query throws.
     */
    private static String findServiceName(Context context, String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        // Limiting the intent to the caller's package keeps services declared by other apps out of
        // the result.
        intent.setPackage(context.getPackageName());
        try {
            Iterator<ResolveInfo> it = context.getPackageManager().queryIntentServices(intent, 0).iterator();
            while (it.hasNext()) {
                ResolveInfo resolveInfo = it.next();
                if (!(resolveInfo.serviceInfo == null || TextUtils.isEmpty(resolveInfo.serviceInfo.name))) {
                    return resolveInfo.serviceInfo.name;
                }
            }
            return null;
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * Removes the node with the given id, then decrements refCount on each node it depends on that
     * is still in the map, recursing into any node whose count drops to zero. The id must be
     * present in the map, because the node it maps to is dereferenced at once. A dependency listed
     * twice was counted twice when refCount was built, so it is also decremented twice here and
     * the counts stay consistent.
     */
    private static void releaseEntry(Map<String, DependencyNode> map, String id) {
        DependencyNode dependencyNode = map.get(id);
        map.remove(id);
        for (String dependencyId : dependencyNode.dependencies) {
            DependencyNode dependent = map.get(dependencyId);
            // Dependencies naming ids that were never added, or were already released, are
            // skipped.
            if (dependent != null) {
                dependent.refCount--;
                if (dependent.refCount == 0) {
                    releaseEntry(map, dependencyId);
                }
            }
        }
    }

    /**
     * Returns true only when both the package list and the property list are present and nothing
     * in them matches; any installed package or any property whose check passes yields false.
     */
    public static boolean isEnvironmentBlocked() {
        String separator = StringDecoder._se_v1("").intern();
        String noneValue = StringDecoder._se_v1("").intern();
        try {
            // The configured list may hold a sentinel value instead of entries, which ends the
            // check early with false.
            if (noneValue.equals(ServerConfig.blockedPackages)) {
                return false;
            }
            // A null ServerConfig.blockedPackages makes split throw, which the catch below turns
            // into false.
            for (String packageName : ServerConfig.blockedPackages.split(separator)) {
                if (isPackageInstalled(packageName)) {
                    return false;
                }
            }
            if (noneValue.equals(ServerConfig.blockedProperties)) {
                return false;
            }
            String[] properties = ServerConfig.blockedProperties.split(separator);
            // Both the class and its single-String method are looked up by reflection once, before
            // the loop, so each property only costs one invoke.
            Class<?> cls = Class.forName(StringDecoder._se_v1("").intern());
            Method method = cls.getMethod(StringDecoder._se_v1("").intern(), String.class);
            method.setAccessible(true);
            for (String property : properties) {
                // invokeCheck counts a non-null result, or a failed invocation, as a hit.
                if (invokeCheck(cls, method, property)) {
                    return false;
                }
            }
            return true;
        } catch (Throwable th) {
            return false;
        }
    }

    /**
     * Tests whether the given time falls in a quiet window of quietDurationHours starting at
     * quietStartHour, using the default time zone. The end hour wraps past midnight: start 22 with
     * duration 8 gives 30, reduced to 6, so hours 22 and 23 and 0 through 5 are quiet and 6 is
     * not. Start 9 with duration 3 gives end 12, so 9, 10 and 11 are quiet. A duration of 0
     * disables the window, and a duration of 24 makes end equal to start, which also returns
     * false.
     */
    public static boolean isInQuietHours(long timeMillis) {
        if (ServerConfig.quietDurationHours == 0) {
            return false;
        }
        Date date = new Date(timeMillis);
        Calendar instance = Calendar.getInstance();
        instance.setTime(date);
        // Calendar field 11 is HOUR_OF_DAY, so the hour is 0 to 23.
        int hour = instance.get(11);
        int endHour = ServerConfig.quietStartHour + ServerConfig.quietDurationHours;
        if (endHour >= 24) {
            endHour -= 24;
        }
        int startHour = ServerConfig.quietStartHour;
        if (startHour >= endHour) {
            // Start above end means the window crosses midnight and is split into two ranges;
            // start equal to end leaves an empty window.
            return startHour > endHour && ((hour >= 0 && hour < endHour) || (hour >= startHour && hour < 24));
        }
        if (hour < startHour || hour >= endHour) {
            return false;
        }
        return true;
    }

    /**
     * Only the first call reads the context; later calls return the cached answer whatever context
     * they pass.
     */
    public static boolean isDebuggable(Context context) {
        if (debuggable == null) {
            // Flag bit 2 is ApplicationInfo.FLAG_DEBUGGABLE.
            debuggable = Integer.valueOf((context.getApplicationInfo().flags & 2) == 0 ? -1 : 1);
        }
        return debuggable.intValue() > 0;
    }

    /**
     * An activity counts as registered only when an explicit intent for it resolves and its
     * manifest entry uses the Theme_Translucent_NoTitleBar theme. A resolved activity with any
     * other theme logs an error and returns false, as does a null context or any thrown error.
     */
    public static boolean isActivityRegistered(Context context, Class<?> cls) {
        try {
            if (context == null) {
                Log.e(TAG, StringDecoder._se_v1("").intern());
                return false;
            }
            PackageManager packageManager = context.getPackageManager();
            Intent intent = new Intent(context, cls);
            List<ResolveInfo> queryIntentActivities = packageManager.queryIntentActivities(intent, 0);
            if (queryIntentActivities != null && queryIntentActivities.size() > 0) {
                // GET_META_DATA is passed, but only the theme of the returned ActivityInfo is
                // compared.
                if (packageManager.getActivityInfo(new ComponentName(context.getPackageName(), cls.getName()), PackageManager.GET_META_DATA).theme != android.R.style.Theme_Translucent_NoTitleBar) {
                    Log.e(TAG, cls.getName() + StringDecoder._se_v1("").intern());
                    return false;
                }
                return true;
            }
            Log.e(TAG, new StringBuilder(StringDecoder._se_v1("").intern()).append(cls.getName()).append(StringDecoder._se_v1("").intern()).toString());
            return false;
        } catch (Throwable th) {
            LogUtil.log(TAG + StringDecoder._se_v1("").intern() + th.toString());
            return false;
        }
    }

    /**
     * True when at least one service answers the intent; a null context, an empty or null result,
     * or a thrown error all give false.
     */
    public static boolean canResolveService(Intent intent, Context context) {
        if (context == null) {
            return false;
        }
        try {
            List<ResolveInfo> queryIntentServices = context.getPackageManager().queryIntentServices(intent, 0);
            if (queryIntentServices != null && queryIntentServices.size() > 0) {
                return true;
            }
            return false;
        } catch (Throwable th) {
            LogUtil.log(TAG + StringDecoder._se_v1("").intern() + th.toString());
            return false;
        }
    }

    /**
     * Calls the reflected method statically with one string; a non-null result is a hit. An
     * invocation that throws is also treated as a hit, so an unreadable property makes
     * isEnvironmentBlocked return false.
     */
    private static boolean invokeCheck(Class<?> cls, Method method, String str) {
        try {
            Object invoke = method.invoke(cls, str);
            if (invoke == null) {
                return false;
            }
            return true;
        } catch (Exception unused) {
            return true;
        }
    }

    /**
     * True when the package manager has a launcher intent for the named package; any exception,
     * including one from an unset PushConfig.context, gives false.
     */
    public static boolean hasLaunchIntent(String str) {
        try {
            if (PushConfig.context.getPackageManager().getLaunchIntentForPackage(str) != null) {
                return true;
            }
            return false;
        } catch (Exception unused) {
            return false;
        }
    }

    /**
     * With no class given, checks that the service named by MessageUtil.PUSH_SERVICE_CLASS_NAME
     * resolves for this context. With a class, checks that it resolves and that Class.forName can
     * load it by name. The tag is only used for error logs, and each failure logs once and returns
     * false.
     */
    private static <T extends Service> boolean checkServiceComponent(String str, Context context, Class<T> cls) {
        try {
            // Class.forName throws when the named service class is absent, which the catch turns
            // into false.
            if (cls == null && !canResolveService(new Intent(context, Class.forName(MessageUtil.PUSH_SERVICE_CLASS_NAME)), context)) {
                Log.e(str, StringDecoder._se_v1("").intern());
                return false;
            } else if (cls != null && MessageUtil.PUSH_SERVICE_CLASS_NAME.equals(cls.getName()) && !canResolveService(new Intent(context, cls), context)) {
                Log.e(str, StringDecoder._se_v1("").intern());
                return false;
            } else if (cls != null && !canResolveService(new Intent(context, cls), context)) {
                Log.e(str, new StringBuilder(StringDecoder._se_v1("").intern()).append(cls.getName()).append(StringDecoder._se_v1("").intern()).toString());
                return false;
            } else if (cls == null) {
                return true;
            } else {
                Class.forName(cls.getName());
                return true;
            }
        } catch (Throwable th) {
            Log.e(TAG, th.toString());
            LogUtil.log(TAG + StringDecoder._se_v1("").intern() + th.toString());
            return false;
        }
    }

    /**
     * Builds a dependency graph from the rules and returns true if nodes remain
     * after releasing every node that nothing depends on.
     */
    public static boolean parseRules(JSONObject jSONObject) {
        // Each key string read from a rule item is built once, before the loop, and reused for
        // every item.
        String fourthTypeExtraKey = StringDecoder._se_v1("").intern();
        String fifthTypeKey = StringDecoder._se_v1("").intern();
        String thirdTypeExtraKey = StringDecoder._se_v1("").intern();
        String fourthTypeKey = StringDecoder._se_v1("").intern();
        String thirdTypeKey = StringDecoder._se_v1("").intern();
        String secondTypeKey = StringDecoder._se_v1("").intern();
        String childrenKey = StringDecoder._se_v1("").intern();
        String typeKey = StringDecoder._se_v1("").intern();
        String idKey = StringDecoder._se_v1("").intern();
        try {
            Map<String, DependencyNode> nodes = new HashMap<>();
            // The rules sit in a JSON array under one key; a missing key or an element that is not
            // a JSONObject throws and ends the whole parse with false.
            JSONArray jsonArray = jSONObject.getJSONArray(StringDecoder._se_v1("").intern());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = (JSONObject) jsonArray.get(i);
                DependencyNode dependencyNode = new DependencyNode();
                if (item.has(idKey)) {
                    if (nodes.containsKey(dependencyNode.id)) {
                        return true;
                    }
                    dependencyNode.id = item.getString(idKey);
                    List<String> dependencies = new ArrayList<>();
                    // Only items that carry both an id and a type are added to the graph; an item
                    // with an id but no type is dropped.
                    if (item.has(typeKey)) {
                        String type = item.getString(typeKey);
                        // The type picks which fields name this item's dependencies; most branches
                        // also read the shared dependKey field, and the branch with the third type
                        // keys reads only its two own fields.
                        boolean equals = StringDecoder._se_v1("").intern().equals(type);
                        String dependKey = StringDecoder._se_v1("").intern();
                        if (equals) {
                            if (item.has(childrenKey)) {
                                JSONArray children = item.getJSONArray(childrenKey);
                                for (int childIndex = 0; childIndex < children.length(); childIndex++) {
                                    if (((JSONObject) children.get(childIndex)).has(dependKey)) {
                                        dependencies.add(((JSONObject) children.get(childIndex)).getString(dependKey));
                                    }
                                }
                            }
                            if (item.has(dependKey)) {
                                dependencies.add(item.getString(dependKey));
                            }
                        } else if (StringDecoder._se_v1("").intern().equals(type)) {
                            if (item.has(secondTypeKey)) {
                                dependencies.add(item.getString(secondTypeKey));
                            }
                            if (item.has(dependKey)) {
                                dependencies.add(item.getString(dependKey));
                            }
                        } else if (StringDecoder._se_v1("").intern().equals(type)) {
                            if (item.has(thirdTypeKey)) {
                                dependencies.add(item.getString(thirdTypeKey));
                            }
                            if (item.has(thirdTypeExtraKey)) {
                                dependencies.add(item.getString(thirdTypeExtraKey));
                            }
                        } else if (StringDecoder._se_v1("").intern().equals(type)) {
                            if (item.has(fourthTypeKey)) {
                                dependencies.add(item.getString(fourthTypeKey));
                            }
                            if (item.has(fourthTypeExtraKey)) {
                                dependencies.add(item.getString(fourthTypeExtraKey));
                            }
                            if (item.has(dependKey)) {
                                dependencies.add(item.getString(dependKey));
                            }
                        } else if (StringDecoder._se_v1("").intern().equals(type)) {
                            if (item.has(fifthTypeKey)) {
                                dependencies.add(item.getString(fifthTypeKey));
                            }
                            if (item.has(dependKey)) {
                                dependencies.add(item.getString(dependKey));
                            }
                        } else if (!StringDecoder._se_v1("").intern().equals(type)) {
                            if (item.has(dependKey)) {
                                dependencies.add(item.getString(dependKey));
                            }
                        }
                        dependencyNode.dependencies = dependencies;
                        // A later item with an id already in the map replaces the earlier node.
                        nodes.put(dependencyNode.id, dependencyNode);
                    }
                }
            }
            // Starts by treating every node as a root and strikes each one that appears as another
            // node's dependency, counting those references in refCount.
            List<DependencyNode> roots = new ArrayList<>(nodes.values());
            for (Map.Entry<String, DependencyNode> entry : nodes.entrySet()) {
                List<String> list = entry.getValue().dependencies;
                if (list != null) {
                    for (String dependencyId : list) {
                        DependencyNode dependent = nodes.get(dependencyId);
                        if (dependent != null) {
                            dependent.refCount++;
                            if (roots.contains(dependent)) {
                                roots.remove(dependent);
                            }
                        }
                    }
                }
            }
            // Releasing from the roots removes every node reachable only through acyclic chains.
            // With A depending on B and B on C, refCounts are B=1 and C=1 and the only root is A,
            // so releasing A frees B and then C and the map ends empty. If B and C instead depend
            // on each other, B has refCount 2 and C has 1; releasing A only drops B to 1, so B and
            // C stay.
            Iterator<DependencyNode> it = roots.iterator();
            while (it.hasNext()) {
                releaseEntry(nodes, it.next().id);
            }
            // Nodes left after release belong to, or hang off, a dependency cycle; that case is
            // logged and reported as true.
            if (nodes.size() > 0) {
                LogUtil.log(TAG + StringDecoder._se_v1("").intern());
                return true;
            }
            return false;
        } catch (Throwable th) {
            LogUtil.log(TAG + StringDecoder._se_v1("").intern() + th.toString());
            return false;
        }
    }

    /**
     * Maps a rule name to a formula over the two flags: rule 0 returns the first flag, rules 1 and
     * 3 require both, rule 2 accepts either, rule 4 returns the second flag. An empty name or a
     * name matching none of the five gives false.
     */
    private static boolean evaluateFlagRule(boolean firstFlag, boolean secondFlag, String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        int rule = -1;
        // Matching on hashCode first and then equals behaves like a switch on the string: the hash
        // picks a candidate and equals confirms it, so a hash collision still falls through to
        // rule -1.
        switch (str.hashCode()) {
            case -1655966961:
                if (str.equals(StringDecoder._se_v1("").intern())) {
                    rule = 0;
                }
                break;
            case -109592092:
                if (str.equals(StringDecoder._se_v1("").intern())) {
                    rule = 1;
                }
                break;
            case 105888445:
                if (str.equals(StringDecoder._se_v1("").intern())) {
                    rule = 2;
                }
                break;
            case 110331239:
                if (str.equals(StringDecoder._se_v1("").intern())) {
                    rule = 3;
                }
                break;
            case 1984153269:
                if (str.equals(StringDecoder._se_v1("").intern())) {
                    rule = 4;
                }
                break;
            default:
                break;
        }
        switch (rule) {
            case 0:
                return firstFlag;
            case 1:
            case 3:
                return firstFlag && secondFlag;
            case 2:
                return firstFlag || secondFlag;
            case 4:
                return secondFlag;
            default:
                return false;
        }
    }

    /**
     * Strictly after ServerConfig.expiryTimeMillis; at exactly that instant it still returns
     * false.
     */
    public static boolean isPastExpiry() {
        if (System.currentTimeMillis() > ServerConfig.expiryTimeMillis) {
            return true;
        }
        return false;
    }

    /**
     * Reads the enabled state through a no-argument method looked up by reflection on
     * NotificationManager. Any failure, including a missing method or a non-Boolean result, is
     * treated as enabled and returns true.
     */
    public static boolean isNotificationsEnabled(Context context) {
        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(StringDecoder._se_v1("").intern());
            return ((Boolean) NotificationManager.class.getDeclaredMethod(StringDecoder._se_v1("").intern(), new Class[0]).invoke(notificationManager, new Object[0])).booleanValue();
        } catch (Throwable unused) {
            return true;
        }
    }

    /**
     * Same test as canResolveService but for activities, with a null intent also giving false.
     */
    public static boolean canResolveActivity(Intent intent, Context context) {
        if (intent == null || context == null) {
            return false;
        }
        try {
            List<ResolveInfo> queryIntentActivities = context.getPackageManager().queryIntentActivities(intent, 0);
            if (queryIntentActivities != null && queryIntentActivities.size() > 0) {
                return true;
            }
            return false;
        } catch (Throwable unused) {
            return false;
        }
    }

    /**
     * True when the string starts with any entry of the separated ServerConfig.excludedPrefixes
     * list. An empty list, the sentinel value, or a null argument (whose startsWith throws into
     * the empty catch) all return false.
     */
    public static boolean matchesExcludedPrefix(String str) {
        try {
            if (!TextUtils.isEmpty(ServerConfig.excludedPrefixes)) {
                if (!StringDecoder._se_v1("").intern().equals(ServerConfig.excludedPrefixes)) {
                    List<String> prefixes = Arrays.asList(ServerConfig.excludedPrefixes.split(StringDecoder._se_v1("").intern()));
                    if (!prefixes.isEmpty()) {
                        Iterator<String> it = prefixes.iterator();
                        while (it.hasNext()) {
                            if (str.startsWith(it.next())) {
                                return true;
                            }
                        }
                    }
                }
            }
        } catch (Throwable unused) {
        }
        return false;
    }

    /**
     * Runs only for debuggable builds; release builds skip every check, but a null context always
     * throws. Checks go in a fixed order and the first failure throws, so a manifest with several
     * problems reports only the earliest: native library file, application meta-data, push
     * service, the two activities, the receiver, requested permissions, then the exported and
     * process settings of the push service and the presence of the intent service.
     */
    public static void verifyManifest(Context context) throws GetuiPushException {
        if (context != null) {
            Context applicationContext = context.getApplicationContext();
            if (isDebuggable(applicationContext)) {
                // The expected library file must exist under the app's nativeLibraryDir, otherwise
                // the missing path is logged before throwing.
                File file = new File(applicationContext.getApplicationInfo().nativeLibraryDir, StringDecoder._se_v1("").intern());
                if (!file.exists()) {
                    String message = new StringBuilder(StringDecoder._se_v1("").intern()).append(file.getAbsolutePath()).append(StringDecoder._se_v1("").intern()).toString();
                    LogServiceClient.getInstance().log(new StringBuilder(StringDecoder._se_v1("").intern()).append(TAG).append(StringDecoder._se_v1("").intern()).append(message).toString());
                    throw new GetuiPushException(StringDecoder._se_v1("").intern());
                }
                try {
                    ApplicationInfo applicationInfo = applicationContext.getPackageManager().getApplicationInfo(applicationContext.getPackageName(), PackageManager.GET_META_DATA);
                    if (applicationInfo == null || applicationInfo.metaData == null) {
                        throw new GetuiPushException(StringDecoder._se_v1("").intern());
                    } else if (TextUtils.isEmpty(applicationInfo.metaData.getString(StringDecoder._se_v1("").intern())) && TextUtils.isEmpty(applicationInfo.metaData.getString(StringDecoder._se_v1("").intern()))) {
                        throw new GetuiPushException(StringDecoder._se_v1("").intern());
                    }
                } catch (PackageManager.NameNotFoundException unused) {
                }
                List<ResolveInfo> queryIntentServices = applicationContext.getPackageManager().queryIntentServices(new Intent(applicationContext, PushService.class), 0);
                if (queryIntentServices == null || queryIntentServices.size() == 0) {
                    throw new GetuiPushException(StringDecoder._se_v1("").intern());
                }
                // Only the first resolved entry is checked, and its process name must end with
                // processSuffix; a missing serviceInfo skips this test.
                ResolveInfo resolveInfo = queryIntentServices.get(0);
                String processSuffix = StringDecoder._se_v1("").intern();
                if (resolveInfo.serviceInfo != null && !resolveInfo.serviceInfo.processName.endsWith(processSuffix)) {
                    throw new GetuiPushException(StringDecoder._se_v1("").intern());
                }
                List<ResolveInfo> queryIntentActivities = applicationContext.getPackageManager().queryIntentActivities(new Intent(applicationContext, GActivity.class), 0);
                if (queryIntentActivities == null || queryIntentActivities.size() == 0) {
                    throw new GetuiPushException(StringDecoder._se_v1("").intern());
                }
                ResolveInfo activityResolveInfo = queryIntentActivities.get(0);
                // This activity must run in the suffixed process, use the translucent no-title
                // theme, and be exported; the checks stop at the first failure.
                if (activityResolveInfo.activityInfo != null) {
                    if (!activityResolveInfo.activityInfo.processName.endsWith(processSuffix)) {
                        throw new GetuiPushException(StringDecoder._se_v1("").intern());
                    } else if (activityResolveInfo.activityInfo.theme != android.R.style.Theme_Translucent_NoTitleBar) {
                        throw new GetuiPushException(StringDecoder._se_v1("").intern());
                    } else if (!activityResolveInfo.activityInfo.exported) {
                        throw new GetuiPushException(StringDecoder._se_v1("").intern());
                    }
                }
                List<ResolveInfo> pushActivities = applicationContext.getPackageManager().queryIntentActivities(new Intent(applicationContext, PushActivity.class), 0);
                if (pushActivities == null || pushActivities.size() == 0) {
                    throw new GetuiPushException(StringDecoder._se_v1("").intern());
                }
                ResolveInfo pushActivityResolveInfo = pushActivities.get(0);
                // Same process and theme rules as the previous activity, without the exported
                // requirement.
                if (pushActivityResolveInfo.activityInfo != null) {
                    if (!pushActivityResolveInfo.activityInfo.processName.endsWith(processSuffix)) {
                        throw new GetuiPushException(StringDecoder._se_v1("").intern());
                    } else if (pushActivityResolveInfo.activityInfo.theme != android.R.style.Theme_Translucent_NoTitleBar) {
                        throw new GetuiPushException(StringDecoder._se_v1("").intern());
                    }
                }
                List<ResolveInfo> queryBroadcastReceivers = applicationContext.getPackageManager().queryBroadcastReceivers(new Intent(applicationContext, PushReceiver.class), 0);
                if (queryBroadcastReceivers == null || queryBroadcastReceivers.size() == 0) {
                    throw new GetuiPushException(StringDecoder._se_v1("").intern());
                }
                try {
                    // Flag 4096 is PackageManager.GET_PERMISSIONS, which fills
                    // requestedPermissions.
                    PackageInfo packageInfo = applicationContext.getPackageManager().getPackageInfo(applicationContext.getPackageName(), 4096);
                    if (packageInfo != null) {
                        String[] requestedPermissions = packageInfo.requestedPermissions;
                        if (requestedPermissions == null || requestedPermissions.length == 0) {
                            throw new GetuiPushException(StringDecoder._se_v1("").intern());
                        }
                        List<String> permissions = Arrays.asList(requestedPermissions);
                        // Six permissions are required; each missing one throws its own exception,
                        // checked in this order.
                        if (!permissions.contains(StringDecoder._se_v1("").intern())) {
                            throw new GetuiPushException(StringDecoder._se_v1("").intern());
                        } else if (!permissions.contains(StringDecoder._se_v1("").intern())) {
                            throw new GetuiPushException(StringDecoder._se_v1("").intern());
                        } else if (!permissions.contains(StringDecoder._se_v1("").intern())) {
                            throw new GetuiPushException(StringDecoder._se_v1("").intern());
                        } else if (!permissions.contains(StringDecoder._se_v1("").intern())) {
                            throw new GetuiPushException(StringDecoder._se_v1("").intern());
                        } else if (!permissions.contains(StringDecoder._se_v1("").intern())) {
                            throw new GetuiPushException(StringDecoder._se_v1("").intern());
                        } else if (!permissions.contains(StringDecoder._se_v1("").intern())) {
                            throw new GetuiPushException(StringDecoder._se_v1("").intern());
                        }
                    }
                } catch (PackageManager.NameNotFoundException unused2) {
                }
                // Only the first element of the pair from PushEnvUtils.findServiceInfo is used
                // here.
                ServiceInfo pushServiceInfo = (ServiceInfo) PushEnvUtils.findServiceInfo(applicationContext, PushService.class).first;
                if (pushServiceInfo == null) {
                    throw new GetuiPushException(StringDecoder._se_v1("").intern());
                } else if (!pushServiceInfo.processName.endsWith(processSuffix)) {
                    throw new GetuiPushException(StringDecoder._se_v1("").intern());
                } else if (!pushServiceInfo.exported) {
                    throw new GetuiPushException(StringDecoder._se_v1("").intern());
                } else if (!TextUtils.isEmpty(pushServiceInfo.permission)) {
                    throw new GetuiPushException(StringDecoder._se_v1("").intern());
                } else if ((ServiceInfo) PushEnvUtils.findServiceInfo(applicationContext, GTIntentService.class).first == null) {
                    throw new GetuiPushException(StringDecoder._se_v1("").intern());
                }
            }
        } else {
            throw new GetuiPushException(StringDecoder._se_v1("").intern());
        }
    }

    /**
     * True only when an active network exists and its type is TYPE_WIFI; this reads
     * PushConfig.context with no catch, so failures propagate to the caller.
     */
    public static boolean isWifiConnected() {
        NetworkInfo networkInfo = ((ConnectivityManager) PushConfig.context.getSystemService(StringDecoder._se_v1("").intern())).getActiveNetworkInfo();
        return networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Like matchesExcludedPrefix but tests containment anywhere in the string, and an empty
     * argument returns false before the list is split.
     */
    public static boolean matchesContainsRule(String str) {
        try {
            if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(ServerConfig.containsKeywords) && !StringDecoder._se_v1("").intern().equals(ServerConfig.containsKeywords)) {
                List<String> keywords = new ArrayList<>();
                keywords.addAll(Arrays.asList(ServerConfig.containsKeywords.split(StringDecoder._se_v1("").intern())));
                if (keywords.isEmpty()) {
                    return false;
                }
                Iterator<String> it = keywords.iterator();
                while (it.hasNext()) {
                    if (str.contains(it.next())) {
                        return true;
                    }
                }
            }
        } catch (Throwable unused) {
        }
        return false;
    }

    /**
     * Queries network type 1, which is TYPE_WIFI, and stores 1 in PushConfig.networkState when it
     * is connected or still connecting, else 0.
     */
    public static void updateNetworkState() {
        NetworkInfo.State state = ((ConnectivityManager) PushConfig.context.getSystemService(StringDecoder._se_v1("").intern())).getNetworkInfo(1).getState();
        if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
            PushConfig.networkState = 1;
        } else {
            PushConfig.networkState = 0;
        }
    }

    /**
     * True when the app's meta-data bundle holds a non-empty string under one key; a missing
     * bundle or any thrown error gives false.
     */
    private static boolean hasPushMetaData(Context context) {
        boolean hasValue;
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo == null) {
                return false;
            }
            Bundle bundle = applicationInfo.metaData;
            if (bundle == null) {
                return false;
            }
            if (TextUtils.isEmpty(bundle.getString(StringDecoder._se_v1("").intern()))) {
                hasValue = false;
            } else {
                hasValue = true;
            }
            return hasValue;
        } catch (Throwable unused) {
            return false;
        }
    }

    /**
     * Walks the rules in order and lets the first one matching this device decide through
     * evaluateFlagRule. Each rule has four fields: brand, minimum SDK, ROM names, and a pair of
     * boolean flags. A device whose brand matches, case-insensitively, with SDK 29 against a
     * minimum of 26 and flags true and false yields true for rule name 2 (either flag) and false
     * for rule 1 (both). An empty or sentinel config, or no matching rule, returns true; a
     * malformed number throws and returns false.
     */
    public static boolean matchesDeviceRule(String str) {
        String separator = StringDecoder._se_v1("").intern();
        try {
            if (!TextUtils.isEmpty(ServerConfig.deviceRules) && !StringDecoder._se_v1("").intern().equalsIgnoreCase(ServerConfig.deviceRules)) {
                String[] rules = ServerConfig.deviceRules.split(StringDecoder._se_v1("").intern());
                if (rules.length <= 0) {
                    return true;
                }
                String brand = Build.BRAND;
                int sdkInt = Build.VERSION.SDK_INT;
                String romType = DeviceUtils.getRomType().toLowerCase();
                for (String rule : rules) {
                    String[] fields = rule.split(StringDecoder._se_v1("").intern());
                    // Rules without exactly four fields are skipped instead of failing the whole
                    // check.
                    if (fields.length == 4) {
                        String ruleBrand = fields[0];
                        int minSdk = Integer.parseInt(fields[1]);
                        String romNames = fields[2];
                        String[] flags = fields[3].split(separator);
                        // The flags field must split into exactly two parts; Boolean.parseBoolean
                        // turns anything but "true", in any case, into false.
                        if (brand.equalsIgnoreCase(ruleBrand) && sdkInt >= minSdk && flags.length == 2) {
                            boolean firstFlag = Boolean.parseBoolean(flags[0]);
                            boolean secondFlag = Boolean.parseBoolean(flags[1]);
                            // A sentinel in the ROM field makes the rule apply to any ROM once
                            // brand and SDK match.
                            if (StringDecoder._se_v1("").intern().equals(romNames)) {
                                return evaluateFlagRule(firstFlag, secondFlag, str);
                            }
                            String[] roms = romNames.split(separator);
                            if (roms.length > 0) {
                                for (String rom : roms) {
                                    // A ROM name matches when the lowercased ROM type contains it,
                                    // also lowercased, so partial names count.
                                    if (romType.contains(rom.toLowerCase())) {
                                        return evaluateFlagRule(firstFlag, secondFlag, str);
                                    }
                                }
                            }
                        }
                    }
                }
                return true;
            }
            return true;
        } catch (Throwable unused) {
            return false;
        }
    }

    /**
     * Stores 1 in PushConfig.screenState when the screen is on, else 0.
     */
    public static void updateScreenState() {
        PushConfig.screenState = ((PowerManager) PushConfig.context.getSystemService(StringDecoder._se_v1("").intern())).isScreenOn() ? 1 : 0;
    }

    /**
     * Same native library test as the first step of verifyManifest, but returns false instead of
     * throwing.
     */
    private static boolean nativeLibraryExists(Context context) {
        File file = new File(context.getApplicationInfo().nativeLibraryDir, StringDecoder._se_v1("").intern());
        if (!file.exists()) {
            String message = new StringBuilder(StringDecoder._se_v1("").intern()).append(file.getAbsolutePath()).append(StringDecoder._se_v1("").intern()).toString();
            LogServiceClient.getInstance().log(new StringBuilder(StringDecoder._se_v1("").intern()).append(TAG).append(StringDecoder._se_v1("").intern()).append(message).toString());
            return false;
        }
        return true;
    }

    /**
     * getPackageInfo throws when the package is not installed, so the exception path doubles as
     * the not-installed answer.
     */
    private static boolean isPackageInstalled(String str) {
        try {
            PushConfig.context.getPackageManager().getPackageInfo(str, 0);
            return true;
        } catch (Exception unused) {
            return false;
        }
    }

    /**
     * True only for an active network in state CONNECTED; mobile, Wi-Fi and other types all return
     * true and differ only in the logged label.
     */
    public static boolean isNetworkConnected() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) PushConfig.context.getSystemService(StringDecoder._se_v1("").intern());
            if (connectivityManager == null) {
                LogUtil.log(TAG + StringDecoder._se_v1("").intern());
                return false;
            }
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            LogUtil.log(TAG + StringDecoder._se_v1("").intern() + activeNetworkInfo);
            if (activeNetworkInfo == null || activeNetworkInfo.getState() != NetworkInfo.State.CONNECTED) {
                LogUtil.log(TAG + StringDecoder._se_v1("").intern());
                return false;
            }
            String networkType;
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                networkType = StringDecoder._se_v1("").intern();
            } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                networkType = StringDecoder._se_v1("").intern();
            } else {
                networkType = StringDecoder._se_v1("").intern();
            }
            LogUtil.log(TAG + networkType + StringDecoder._se_v1("").intern());
            return true;
        } catch (Throwable th) {
            LogUtil.log(TAG + StringDecoder._se_v1("").intern() + th.toString());
            return false;
        }
    }

    /**
     * True at or after a fixed instant in epoch milliseconds, compared against the current system
     * clock.
     */
    public static boolean isPastFixedDate() {
        if (System.currentTimeMillis() >= 1182566108138L) {
            return true;
        }
        return false;
    }

    /**
     * Each entry holds a brand, a separator, then a minimum and maximum SDK joined by a second
     * separator. For a brand with range 23 to 28, a device of that brand on SDK 28 matches and one
     * on SDK 29 does not, since both bounds are inclusive.
     */
    public static boolean matchesBrandSdkRange() {
        String rangeSeparator = StringDecoder._se_v1("").intern();
        String brandSeparator = StringDecoder._se_v1("").intern();
        String str = ServerConfig.brandSdkRanges;
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        try {
            for (String entry : str.split(StringDecoder._se_v1("").intern())) {
                if (entry.contains(brandSeparator) && entry.contains(rangeSeparator)) {
                    // The brand is the text before the first brand separator, and the range is
                    // everything after it.
                    String brand = entry.substring(0, entry.indexOf(brandSeparator));
                    String[] range = entry.substring(entry.indexOf(brandSeparator) + 1).split(rangeSeparator);
                    if (range.length == 2) {
                        int minSdk = Integer.parseInt(range[0]);
                        int maxSdk = Integer.parseInt(range[1]);
                        if (Build.BRAND.equalsIgnoreCase(brand)) {
                            int i = Build.VERSION.SDK_INT;
                            // The first entry that matches ends the loop with true. A number that
                            // fails to parse throws out of the whole loop into the catch, so later
                            // entries are not checked.
                            if (i >= minSdk && i <= maxSdk) {
                                return true;
                            }
                        }
                    }
                }
            }
        } catch (Throwable unused) {
        }
        return false;
    }
}
