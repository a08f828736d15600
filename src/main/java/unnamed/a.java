package unnamed;

/** The chunk that a media source reads into (minified name). */
public class a {
}
