package com.igexin.sdk;

import android.app.Activity;
import android.os.Bundle;

/** The SDK's activity that pending launches open; it closes once shown. */
public class PushActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
