/*
 * Holds one shared TaggedLogger, built once at class load, for static use.
 */
package unnamed;

import apkmanager.stringen.v1.He72594ad;

@SuppressWarnings("SpellCheckingInspection")
public final class LogHolder {
    public static final TaggedLogger logger =
            new TaggedLogger(He72594ad._se_v1("").intern());
}
