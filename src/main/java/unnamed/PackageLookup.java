package unnamed;

/** Finds a package by name when a class does not carry it. */
public class PackageLookup {
    @SuppressWarnings("deprecation")
    public Package findPackage(ClassLoader loader, String name) {
        return Package.getPackage(name);
    }
}
