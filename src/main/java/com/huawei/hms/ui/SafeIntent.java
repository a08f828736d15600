package com.huawei.hms.ui;

import android.content.Intent;
import android.os.Bundle;

/** An Intent whose extras read gives null instead of throwing on bad parcels. */
public class SafeIntent extends Intent {
    public SafeIntent(Intent intent) {
        super(intent == null ? new Intent() : intent);
    }

    @Override
    public Bundle getExtras() {
        try {
            return super.getExtras();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
