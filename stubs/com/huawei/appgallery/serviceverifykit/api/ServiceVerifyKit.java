// Stand-in for the app-store verify kit (com.huawei's repository only): the meta-data rule type and the
// component types that unnamed.SignatureScanner reads.
package com.huawei.appgallery.serviceverifykit.api;

public class ServiceVerifyKit {
    /** A meta-data rule: key a(), expected value b(). */
    public static class b {
        private final String key;
        private final String value;

        public b(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String a() {
            return key;
        }

        public String b() {
            return value;
        }
    }

    public static class Builder {
        /** The kind of component whose packages are scanned. */
        public enum ComponentType {
            ACTIVITY,
            BROADCAST,
            SERVICE
        }
    }
}
