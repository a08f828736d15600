package unnamed;

/** Base of the text helpers (StringUtils2). */
public class TextBase {
}
