package com.getui.gtc.net2;

import java.util.Map;

/** Told the outcome of a module-config request: the raw answer, then its plain and encrypted maps. */
public interface ConfigListener {
    void onError(Exception e);

    void onText(String content);

    void onMaps(Map<String, String> normalMap, Map<String, String> encryptMap);
}
