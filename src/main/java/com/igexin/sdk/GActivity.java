package com.igexin.sdk;

import android.app.Activity;
import android.os.Bundle;

/** The SDK's transparent helper activity; it closes once shown. */
public class GActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
