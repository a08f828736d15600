package unnamed;

/** Builds a DataLoader, given the registry of the other factories. */
public interface DataLoaderFactory<Model, Data> {
    DataLoader<Model, Data> build(FactoryRegistry registry);
}
