package com.getui.gtc.sdkloader;

/** Told whether the push SDK loaded. */
public interface BindListener {
    void onLoadResult(boolean loaded);
}
