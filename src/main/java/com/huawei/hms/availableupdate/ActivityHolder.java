/*
 * Tracks at most one Activity in a single shared instance: register fills the slot only while no
 * live activity is held, and unregister empties it only when given that same activity. Callers are
 * expected to pair the two calls per activity so the slot does not keep pointing at a finished
 * one.
 */
package com.huawei.hms.availableupdate;

import android.app.Activity;

import apkmanager.stringen.v1.StringDecryptor;

import com.huawei.hms.support.log.HMSLog;

import java.lang.ref.WeakReference;

public class ActivityHolder {
    public static final ActivityHolder instance = new ActivityHolder();

    /**
     * A weak reference, so the holder does not keep the activity alive; once the activity is
     * collected, getActivity returns null and the slot counts as free again.
     */
    public WeakReference<Activity> activityRef;

    public final Activity getActivity() {
        return activityRef == null ? null : activityRef.get();
    }

    // Only one activity may be held at a time; a second one is finished right away.
    public boolean register(Activity activity) {
        String str = StringDecryptor._se_v1("").intern();
        HMSLog.i(str, StringDecryptor._se_v1("").intern());
        if (getActivity() != null) {
            activity.finish();
            HMSLog.i(str, StringDecryptor._se_v1("").intern());
            return false;
        }
        activityRef = new WeakReference<>(activity);
        return true;
    }

    public void unregister(Activity activity) {
        String str = StringDecryptor._se_v1("").intern();
        HMSLog.i(str, StringDecryptor._se_v1("").intern());
        Activity tmp = getActivity();
        // A null argument, or an activity other than the held one, leaves the slot untouched.
        if (activity != null && activity.equals(tmp)) {
            HMSLog.i(str, StringDecryptor._se_v1("").intern());
            activityRef = null;
        }
    }
}
