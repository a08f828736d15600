package unnamed;

/** Options of a load. */
public class LoadOptions {
}
