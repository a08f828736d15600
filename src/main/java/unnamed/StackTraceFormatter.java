package unnamed;

import apkmanager.stringen.v1.He72594ad;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"WeakerAccess", "unused"})
abstract public class StackTraceFormatter {

    /**
     * A set of package names to include. Frames of classes starting with any of the
     * names listed in this set are always kept in the trace.
     */
    public static final Set<String> includedPackages = Collections.synchronizedSet(new HashSet<>());

    /**
     * A set of package names to collapse. All sequential lines prefixed by these entries
     * will be collapsed into one message.
     */
    public static final Set<String> collapsedPackages = Collections.synchronizedSet(new HashSet<>());

    public static final Set<String> excludedPackages = Collections.synchronizedSet(new HashSet<>());

    /**
     * Class name prefixes of throwables whose cause is left out of the output.
     */
    public static final Set<String> ignoredCauses = Collections.synchronizedSet(new HashSet<>());

    /**
     * Whether to omit causes in the formatted output.
     */
    public static boolean omitCauses = false;

    /**
     * Formats the stack trace elements; must be set before a trace is formatted.
     */
    public static TraceLogger logger;

    /**
     * Translate an exception into a formatted stack trace. Automatically collapses
     * mappings to groups of packages to distill needless repetition into a concise delivery.
     * Requires a logger to be set.
     * @param t Throwable to format.
     * @return A formatted string indicating what is wrong in the application.
     */
    public static String getThrowableString(ThrowableInfo t) {
        return getFormattedString(t, includedPackages, collapsedPackages, excludedPackages, 0, omitCauses, showExtra);
    }

    public static boolean showExtra = false;

    /**
     * Passed to the logger when a single element is formatted.
     */
    public static boolean showElementDetails = true;

    /**
     * Shows a section of suppressed errors
     */
    public static boolean showSuppressed = true;

    /**
     * Translate an exception into a formatted stack trace. Automatically collapses
     * mappings to groups of packages to distill needless repetition into a concise delivery.
     * Requires a logger to be set.
     * @param t                Throwable to format.
     * @param includePackages  A set of strings containing packages to filter on an inclusive basis.
     * @param collapsePackages A set of strings containing package names to collapse in the trace.
     * @param excludePackages  A set of strings containing package names to exclude from the trace.
     * @param maxLines         The maximum number of lines to log for each exception. Set this
     *                         to zero to filter the lines by the package sets instead.
     * @param omitCauses       Set to true to leave the causes of this exception out of the output.
     * @param showExtra        Set to true to display additional information from the logger.
     * @return A formatted string indicating what is wrong in the application.
     */
    public static String getFormattedString(ThrowableInfo t, Set<String> includePackages, Set<String> collapsePackages, Set<String> excludePackages, int maxLines, boolean omitCauses, boolean showExtra) {
        return formatWithDefaults(t, includePackages, collapsePackages, excludePackages, maxLines, omitCauses, showExtra, showElementDetails);
    }

    public static String formatWithDefaults(ThrowableInfo t, Set<String> includePackages, Set<String> collapsePackages, Set<String> excludePackages, int maxLines, boolean omitCauses, boolean showExtra, boolean showElementDetails) {
        return formatThrowableFull(t, false, false, includePackages, collapsePackages, excludePackages, maxLines, omitCauses, showExtra, showElementDetails, showSuppressed);
    }
    /**
     * Translate an exception into a formatted stack trace. Automatically collapses
     * mappings to groups of packages to distill needless repetition into a concise delivery.
     * Requires a logger to be set.
     * @param t                Throwable to format.
     * @param isCause          Whether the given throwable is a cause or not.
     * @param isSuppressed     Whether the given throwable was suppressed by another.
     * @param includePackages  A set of strings containing packages to filter on an inclusive basis.
     * @param collapsePackages A set of strings containing package names to collapse in the trace.
     * @param excludePackages  A set of strings containing package names to exclude from the trace.
     * @param maxLines         The maximum number of lines to log for each exception. Set this
     *                         to zero to filter the lines by the package sets instead.
     * @param omitCauses       Set to true to leave the causes of this exception out of the output.
     * @param showExtra        Set to true to display additional information from the logger.
     * @return A formatted string indicating what is wrong in the application.
     */
    @SuppressWarnings("StringConcatenationInLoop")
    public static String formatThrowableFull(ThrowableInfo t, boolean isCause, boolean isSuppressed,
                                             Set<String> includePackages,
                                             Set<String> collapsePackages,
                                             Set<String> excludePackages,

                                             int maxLines,
                                             boolean omitCauses,
                                             boolean showExtra,
                                             boolean showElementDetails,
                                             boolean showSuppressed) {
        return buildTrace(t, "", isCause, isSuppressed, includePackages, collapsePackages, excludePackages, maxLines, omitCauses, showExtra, showElementDetails, showSuppressed);
    }

    public static String buildTrace(ThrowableInfo t,
                                    String indent,
                                    boolean isCause,
                                    boolean isSuppressed,
                                    Set<String> includePackages,
                                    Set<String> collapsePackages,
                                    Set<String> excludePackages,
                                    int maxLines,
                                    boolean omitCauses,
                                    boolean showExtra,
                                    boolean showElementDetails,
                                    boolean showSuppressed) {

        StringBuilder sBuf = new StringBuilder();
        if (t == null)
            return "";

        String t_cls = t.getClassName();
        StackTraceElement[] trace = maxLines > 0 ? getStackTraceElements(t, maxLines) : filterStackTrace(t, includePackages, excludePackages);

        String t_msg = t.getMessage();

        if (isBlank(t_msg)) {
            t_msg = t.getMessage();
        }

        if(isCause){
            sBuf.append(System.lineSeparator()).append(indent).append(He72594ad._se_v1("").intern());
        }else if(isSuppressed){
            sBuf.append(System.lineSeparator()).append(indent).append(He72594ad._se_v1("").intern());
        }

        sBuf.append(t_cls);
        if (!isBlank(t_msg))
            sBuf.append(He72594ad._se_v1("").intern()).append(t_msg);

        String currentCollapse = null;
        int cCount = 0;
        StackTraceElement bookend = null;
        for(StackTraceElement e : trace) {
            String collapse = findMatchingPrefix(e.getClassName(), collapsePackages);
            if(collapse != null) {
                if(!collapse.equals(currentCollapse)) {
                    appendFrames(sBuf, currentCollapse, cCount, bookend, showElementDetails, showExtra, indent);
                    sBuf.append(System.lineSeparator()).append(indent).append(He72594ad._se_v1("").intern());
                    currentCollapse = collapse;
                    cCount = 1;
                    bookend = e;
                } else {
                    cCount++;
                }
            } else {
                appendFrames(sBuf, currentCollapse, cCount, bookend, showElementDetails, showExtra, indent);
                sBuf.append(System.lineSeparator());
                sBuf.append(indent).append(He72594ad._se_v1("").intern());
                if (logger == null)
                    throw new IllegalArgumentException(He72594ad._se_v1("").intern());
                sBuf.append(indent).append(logger.formatElement(e, showElementDetails, showExtra));
                currentCollapse = null;
                cCount = 0;
            }
        }
        appendFrames(sBuf, currentCollapse, cCount, bookend, showElementDetails, showExtra, indent);

        ThrowableInfo[] suppressed = t.getSuppressed();
        if (suppressed != null && suppressed.length > 0 && showSuppressed) {
            for (ThrowableInfo throwable : suppressed) {
                sBuf.append(buildTrace(throwable, indent + He72594ad._se_v1("").intern(), false, true,
                        includePackages, collapsePackages, excludePackages, maxLines, omitCauses,
                        showExtra, showElementDetails, showSuppressed));
            }
        }

        ThrowableInfo cause = t.getCause();
        if(cause != null && !startsWithAny(t_cls, ignoredCauses) && !omitCauses){
            sBuf.append(buildTrace(cause, indent, true, false, includePackages, collapsePackages,
                    excludePackages, maxLines, omitCauses, showExtra, showElementDetails, showSuppressed));
        }

        return sBuf.toString();
    }

    /**
     * Append a number of frames to the string builder, tails one final message.
     * @param sBuf              Our string builder
     * @param collapsedPackage  The package being collapsed
     * @param cCount            The number of sibling frames of the collapsedPackage
     * @param bookend           The first element of the collapsed frames
     * @param showElementDetails Passed to the logger when a single element is formatted
     * @param showExtra         Whether to show extra
     * @param prefix            Must prefix the message
     * @return Always 0. Adds either nothing, or a formatted log message with a package, (x) number
     * of frames and the first frame.
     */
    public static int appendFrames(StringBuilder sBuf,
                                   String collapsedPackage,
                                   int cCount,
                                   StackTraceElement bookend,
                                   boolean showElementDetails,
                                   boolean showExtra,
                                   String prefix) {
        if(cCount > 0) {
            if (logger == null)
                throw new IllegalArgumentException(He72594ad._se_v1("").intern());
            sBuf.append(prefix);
            if (cCount == 1) {
                sBuf.append(logger.formatElement(bookend, showElementDetails, showExtra));
            } else {
                String jarName = logger.getJarName(bookend);
                Object[] args = {jarName, collapsedPackage, cCount - 1};
                sBuf.append(String.format(He72594ad._se_v1("").intern(), args));
                if (showExtra) {
                String pkgInfo;
                pkgInfo = logger.getPackageInfo(bookend);
                sBuf.append(pkgInfo);
                }
            }
        }
        return 0;
    }

    /**
     * Tests whether a string begins with a member of a set of prefixes
     * @param s A sequence of characters
     * @param prefixes A set of possible prefixes
     * @return true if s begins with any one member of the prefixes set
     */
    public static boolean startsWithAny(String s, Set<String> prefixes) {
        return findMatchingPrefix(s, prefixes) != null;
    }

    /**
     * Loops a prefix set and tests a string for the first match
     * @param str a sequence of characters
     * @param prefixes a set of possible prefixes
     * @return The first prefix the string starts with, otherwise null.
     */
    public static String findMatchingPrefix(String str, Set<String> prefixes) {
        for(String p : prefixes)
            if(str.startsWith(p))
                return p;
        return null;
    }

    /**
     * Takes the first frames of a throwable's stack trace.
     * @param t Throwable to translate.
     * @param limit The maximum number of frames to take.
     * @return An array of StackTraceElement[].
     */
    public static StackTraceElement[] getStackTraceElements(ThrowableInfo t, int limit) {
        ArrayList<StackTraceElement> traces = new ArrayList<>();
        if(t == null)
            return traces.toArray(new StackTraceElement[0]);
        StackFrameInfo[] raw_traces = t.getStackTrace();
        for(int i = 0; i < raw_traces.length && i < limit; i++) {
            traces.add(raw_traces[i].getStackTraceElement());
        }
        return traces.toArray(new StackTraceElement[0]);
    }

    /**
     * Obtain the frames of the include packages, each one preceded by the frames outside the
     * include and exclude packages seen since the previous one. If no frame belongs to the include packages,
     * all frames outside the exclude packages are returned. Frames with a blank class name are skipped.
     * @param t throwable
     * @param includePackages packages to include
     * @param excludePackages packages to exclude
     * @return a sequence of elements as described above
     */
    public static StackTraceElement[] filterStackTrace(ThrowableInfo t, Set<String> includePackages, Set<String> excludePackages) {

        ArrayList<StackTraceElement> traces = new ArrayList<>();
        // frames outside the include and exclude packages
        ArrayList<StackTraceElement> include = new ArrayList<>();

        if(t == null)
            return traces.toArray(new StackTraceElement[0]);

        for(StackFrameInfo frame : t.getStackTrace()) {

            String cls = frame.getStackTraceElement().getClassName();
            if(isBlank(cls))
                continue;

            if(startsWithAny(cls, includePackages)) {
                traces.addAll(include); // now throw in the other frames seen since the last included one
                include.clear();
                traces.add(frame.getStackTraceElement());
            } else if(!startsWithAny(cls, excludePackages)) {
                include.add(frame.getStackTraceElement());
            }
        }

        if(traces.isEmpty()) // no included frame: fall back to all frames that are not excluded
            traces.addAll(include);

        return traces.toArray(new StackTraceElement[0]);
    }

    public static boolean isBlank(String str) {
        if (str == null)
            return true;
        return str.trim().length() == 0;
    }


    /**
     * Derives the name of the jar the given class was loaded from.
     * @param cls Actual class
     * @return The jar name, or null if it cannot be determined
     */
    public static String getJarName(Class<?> cls) {
        try {
            String path = cls.getName().replace('.', '/');
            URL url = cls.getClassLoader().getResource(path + He72594ad._se_v1("").intern());
            if (url != null) {
                String file = url.toString();
                int idx = file.lastIndexOf('!');
                if (idx > 0) {
                    file = file.substring(0, idx);
                    idx = file.lastIndexOf('/');
                    if (idx > 0) {
                        file = file.substring(idx + 1);
                    }
                    idx = file.lastIndexOf('\\');
                    if (idx > 0) {
                        file = file.substring(idx + 1);
                    }
                    return file;
                }
            }
        }
        catch (Exception ignore) {
        }
        return null;
    }

    /**
     * Combines a package name and a jar name into one identifier. The jar name is left out
     * when the package name already contains it.
     *
     * @param pkgName The package name of the caller
     * @param jarName The name of the jar
     * @return The combined identifier, or an empty string when both names are null.
     */
    public static String combineNames(String pkgName, String jarName) {
        String fName;
        boolean hasPkg = pkgName != null;
        boolean hasJar = jarName != null;

        if (!hasPkg && !hasJar)
            return "";
        StringBuilder sb = new StringBuilder();
        sb.append(He72594ad._se_v1("").intern());
        if(hasPkg) {
            sb.append(pkgName);
        }
        if(hasJar) {
            if (hasPkg) {
                if (!pkgName.contains(jarName)) {
                    sb.append(He72594ad._se_v1("").intern()).append(jarName);
                }
            } else {
                sb.append(jarName);
            }
        }
        fName = sb.append(He72594ad._se_v1("").intern()).toString();
        return fName;
    }

    /**
     * Given a fully qualified class name obtain its parent package name.
     * @param name given name
     * @return parent
     */
    public static String getParentPackage(String name) {
        if(name == null)
            return "";
        int lastDot = name.lastIndexOf(He72594ad._se_v1("").intern());
        if(lastDot >= 0)
            return name.substring(0, lastDot);
        return "";
    }

    /**
     * Include a package to trace from in the traces by registering it in the set of included packages.
     * @param packageName Package name to add.
     */
    public static void addPackage(final String packageName) {
        StackTraceFormatter.includedPackages.add(packageName);
    }

    /**
     * Get the implementation version of the package of the given class
     * @return The implementation version as a string
     */
    public static String getImplementationVersion(PackageLookup logger, Class<?> cls, String pkgName) {
        try {
            Package pkg = cls.getPackage();
            if(pkg != null)
                return pkg.getImplementationVersion();
            pkg = logger.findPackage(cls.getClassLoader(), pkgName);
            if(pkg != null)
                return pkg.getImplementationVersion();
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * Indicate an implementation to use for logging
     * @param logger A logging class.
     */
    public static void setLogger(TraceLogger logger) {
        StackTraceFormatter.logger = logger;
    }

}
