package unnamed;

/** The registry that loader factories are built with. */
public class FactoryRegistry {
}
