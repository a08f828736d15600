// Stand-in for the app-store verify kit (com.huawei's repository only): the meta-data rule type, the
// component types that unnamed.SignatureScanner reads, and the Builder that configures that scanner and
// picks the verified store package.
package com.huawei.appgallery.serviceverifykit.api;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.SignatureScanner;
import unnamed.VerifiedPackage;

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

        private Context context;
        private Intent intent;
        private ComponentType componentType;
        private final Map<String, String[]> allowedSigners = new HashMap<>();
        private final List<b> rules = new ArrayList<>();

        /** The context whose package manager is asked. */
        public Builder c(Context context) {
            this.context = context;
            return this;
        }

        /** The intent the store's component answers, and the component kind. */
        public Builder e(Intent intent, ComponentType componentType) {
            this.intent = intent;
            this.componentType = componentType;
            return this;
        }

        /** Trusted signers as "package&signature" entries. */
        public Builder d(List<String> signers) {
            for (String signer : signers) {
                int at = signer.indexOf('&');
                if (at > 0) {
                    allowedSigners.put(signer.substring(0, at), new String[] {signer.substring(at + 1)});
                }
            }
            return this;
        }

        /** A meta-data rule the package must carry. */
        public Builder a(String key, String value) {
            rules.add(new b(key, value));
            return this;
        }

        /** The best verified package answering the intent, or null if none passes. */
        public String b() {
            SignatureScanner scanner = new SignatureScanner(context);
            scanner.configure(intent.getAction(), null, null, null, null, allowedSigners, new HashMap<>(), 0,
                new ArrayList<>(allowedSigners.keySet()), rules, 0, null, null, intent, componentType);
            List<VerifiedPackage> found = scanner.findVerifiedPackages();
            if (found == null || found.isEmpty()) {
                return null;
            }
            VerifiedPackage best = found.get(0);
            for (VerifiedPackage entry : found) {
                if (entry.priority > best.priority) {
                    best = entry;
                }
            }
            return best.packageName;
        }
    }
}
