package com.igexin.push;

import android.os.Bundle;

/** The push SDK's loading entry, through which GTC (SdkLoader) hands it its parameters. */
public interface GtPushInterface {
    boolean loadSdk(Bundle params) throws Exception;
}
