package apkmanager.stringen.v1;

/** The app's hidden-string helper: hands back what it is given; no decoding. */
public final class StringDecoder {
    private StringDecoder() {
    }

    public static String _se_v1(String s) {
        return s;
    }
}
