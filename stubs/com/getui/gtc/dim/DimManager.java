package com.getui.gtc.dim;

/**
 * Stand-in for the device-information manager of the vendor's common-services component, whose
 * collectors (system calls under hidden keys) are not in the tree: it knows no value for any key.
 */
public final class DimManager {

    private static final DimManager INSTANCE = new DimManager();

    public static DimManager getInstance() {
        return INSTANCE;
    }

    public Object get(String key) {
        return null;
    }

    public Object get(DimRequest request) {
        return get(request.key);
    }
}
