/*
 * A string set that fills itself on construction with four interned values returned by
 * StringDecryptor._se_v1.
 */
package com.huawei.hms.framework.network.grs.b;

import apkmanager.stringen.v1.StringDecryptor;

import java.util.HashSet;

final class e extends HashSet<String> {
    public e(int initialCapacity) {
        super(initialCapacity);
        // Equal results collapse in the set, so it ends with at most four entries.
        add(StringDecryptor._se_v1("").intern());
        add(StringDecryptor._se_v1("").intern());
        add(StringDecryptor._se_v1("").intern());
        add(StringDecryptor._se_v1("").intern());
    }
}
