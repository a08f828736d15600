/*
 * Keeps one process-wide list of tag strings behind a singleton that a holder class creates the
 * first time getInstance is called. Callers can check whether any tags exist and can read a copy
 * of the list, while the stored list stays private to the registry.
 */
package com.vivo.push.tags;

import apkmanager.stringen.v1.He72594ad;

import java.util.ArrayList;

public final class TagRegistry {
    private static String[] keys = {He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern(), He72594ad._se_v1("").intern()};
    private ArrayList<String> tags = null;

    public static TagRegistry getInstance() {
        return InstanceHolder.getInstance();
    }

    public final boolean hasTags() {
        return (this.tags == null || this.tags.size() == 0) ? false : true;
    }

    private TagRegistry() {
        this.tags = new ArrayList<>();
    }

    public TagRegistry(byte b) {
        this();
    }

    public static final class InstanceHolder {
        private static TagRegistry INSTANCE = new TagRegistry((byte) 0);

        public static TagRegistry getInstance() {
            return INSTANCE;
        }
    }

    public final ArrayList<String> getTags() {
        // Returns a new list, so a caller that changes the result leaves the registry's own list
        // as it was.
        return new ArrayList<>(this.tags);
    }
}
