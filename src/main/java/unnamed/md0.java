package unnamed;

/** ID3 tags (minified name): which frames to keep. */
public final class md0 {
    /** Keeps none of the frames. */
    public static final a b = (majorVersion, id0, id1, id2, id3) -> false;

    private md0() {
    }

    /** Whether to keep a frame, by the tag's major version and the frame id's characters. */
    public interface a {
        boolean a(int majorVersion, int id0, int id1, int id2, int id3);
    }
}
