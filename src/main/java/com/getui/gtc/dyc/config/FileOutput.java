package com.getui.gtc.dyc.config;

import java.util.Map;

/** Told when a dynamic config of an SDK has been fetched and saved. */
public interface FileOutput {
    void onConfig(String key, Map<String, String> config);
}
