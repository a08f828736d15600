package unnamed;

/** A package that passed the signature scan, with what ranks it among the others. */
public final class VerifiedPackage {
    public final String packageName;
    public final int priority;
    public final int allowlisted;
    public final int vendorMatch;
    public final int inAllowedList;
    public final int metaDataMatches;

    public VerifiedPackage(String packageName, int priority, int allowlisted, int vendorMatch, int inAllowedList,
                           int metaDataMatches) {
        this.packageName = packageName;
        this.priority = priority;
        this.allowlisted = allowlisted;
        this.vendorMatch = vendorMatch;
        this.inAllowedList = inAllowedList;
        this.metaDataMatches = metaDataMatches;
    }
}
