package unnamed;

/** Base of the text helpers (StringUtils). */
public class TextBase {
}
