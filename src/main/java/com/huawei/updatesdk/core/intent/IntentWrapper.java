/*
 * Wraps an Android Intent that may be null, so callers can read its action and typed extras
 * without null checks or exception handling of their own. Each typed getter first checks
 * hasIntent(). When there is no Intent, or the Intent call throws, the getter logs through
 * UpdateLog and returns a default instead of propagating.
 */
package com.huawei.updatesdk.core.intent;

import android.content.Intent;
import android.os.Bundle;

import apkmanager.stringen.v1.He72594ad;

import com.huawei.updatesdk.a.a.UpdateLog;

/**
 * Intent包装器，便于从Bundle中按类型读取
 */
public final class IntentWrapper {

    /**
     * May be null; every accessor except getIntent guards on it through hasIntent().
     */
    private Intent intent;

    /**
     * Private, so instances come only from wrap.
     */
    private IntentWrapper(Intent intent) {
        this.intent = intent;
    }

    /**
     * 包装Intent
     */
    public static IntentWrapper wrap(Intent intent) {
        // Accepts null; the wrapper then answers every typed read with its default.
        return new IntentWrapper(intent);
    }

    /**
     * 获取int型额外数据
     */
    public int getInt(String key, int defaultValue) {
        if (hasIntent()) {
            try {
                return intent.getIntExtra(key, defaultValue);
            } catch (Exception e) {
                // Any exception from the Intent is logged and swallowed so the caller's default
                // below is returned.
                UpdateLog.error(He72594ad._se_v1("").intern(),
                        He72594ad._se_v1("").intern());
            }
        }
        return defaultValue;
    }

    /**
     * 获取Action
     */
    public String getAction() {
        // Yields an empty string rather than null both when there is no Intent and when it carries
        // no action, so callers can compare it without a null check.
        String action = "";
        if (hasIntent()) {
            String intentAction = intent.getAction();
            if (intentAction != null) {
                return intentAction;
            }
            return action;
        } else {
            return action;
        }
    }

    /**
     * 获取String型额外数据
     */
    public String getString(String key) {
        String defaultValue = "";
        if (hasIntent()) {
            try {
                // Returns whatever getStringExtra gives for the key, including null when the key
                // is absent; the empty string below is returned only when there is no Intent or
                // the read throws.
                return intent.getStringExtra(key);
            } catch (Exception e) {
                UpdateLog.error(He72594ad._se_v1("").intern(),
                        He72594ad._se_v1("").intern());
            }
        }
        return defaultValue;
    }

    /**
     * 获取boolean型额外数据
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        if (hasIntent()) {
            try {
                return intent.getBooleanExtra(key, defaultValue);
            } catch (Exception e) {
                UpdateLog.error(He72594ad._se_v1("").intern(),
                        He72594ad._se_v1("").intern());
            }
        }
        return defaultValue;
    }

    /**
     * 获取long型额外数据
     */
    public long getLong(String key, int defaultValue) {
        if (hasIntent()) {
            try {
                // The int default widens to long here, so a caller can only pass defaults within
                // int range.
                return intent.getLongExtra(key, defaultValue);
            } catch (Exception e) {
                UpdateLog.error("",
                        He72594ad._se_v1("").intern());
            }
        }
        return defaultValue;
    }

    /**
     * 获取全部额外数据Bundle
     */
    public Bundle getExtras() {
        if (hasIntent()) {
            // May itself be null when the Intent has no extras; the explicit null below covers the
            // missing-Intent case.
            return intent.getExtras();
        }
        return null;
    }

    /**
     * 获取原始Intent
     */
    public Intent getIntent() {
        // Returns the wrapped Intent as given, null included.
        return intent;
    }

    /**
     * 判断是否存在原始Intent
     */
    public boolean hasIntent() {
        return intent != null;
    }
}
