/*
 * Builds the text for one stack frame: either its full toString or class.method, optionally
 * followed by the name of the code location its class was loaded from. getPackageInfo adds the
 * package name and the version that StackTraceFormatter reports for it.
 */
package unnamed;

import java.net.URL;
import java.security.CodeSource;

/** Formats the frames for StackTraceFormatter: the frame, the jar its class came from, its package version. */
public class TraceLogger {
    public String formatElement(StackTraceElement element, boolean showDetails, boolean showExtra) {
        String line = showDetails ? element.toString() : element.getClassName() + "." + element.getMethodName();
        return showExtra ? line + " [" + getJarName(element) + "]" : line;
    }

    public String getJarName(StackTraceElement element) {
        try {
            // Loads the frame's class by name; any failure, such as a class that cannot be found,
            // yields "?".
            CodeSource source = Class.forName(element.getClassName()).getProtectionDomain().getCodeSource();
            URL location = source == null ? null : source.getLocation();
            if (location == null) return "?";
            String path = location.getPath();
            // The search starts one before the last char, so a trailing slash is kept:
            // "/libs/x.jar" gives "x.jar" and "/out/classes/" gives "classes/".
            return path.substring(path.lastIndexOf('/', path.length() - 2) + 1);
        } catch (Throwable e) {
            return "?";
        }
    }

    public String getPackageInfo(StackTraceElement element) {
        try {
            Class<?> cls = Class.forName(element.getClassName());
            String pkg = cls.getPackage() == null ? "" : cls.getPackage().getName();
            String version = StackTraceFormatter.getImplementationVersion(new PackageLookup(), cls, pkg);
            // With no version the result is empty; otherwise it starts with a space, as in "
            // com.foo 1.2".
            return version == null ? "" : " " + pkg + " " + version;
        } catch (Throwable e) {
            return "";
        }
    }
}
