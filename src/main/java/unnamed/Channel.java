package unnamed;

/** A channel that pipeline stages read from or write to. */
public interface Channel {
}
