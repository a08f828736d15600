package unnamed;

/** Turns a model (a file, a URL...) into a request for its data. */
public interface DataLoader<Model, Data> {
    Request<Data> buildLoadData(Model model, int width, int height, LoadOptions options);

    boolean handles(Model model);

    /** The key of the source and the fetcher that loads it. */
    final class Request<Data> {
        public final SourceKey sourceKey;
        public final Fetcher<Data> fetcher;

        public Request(SourceKey sourceKey, Fetcher<Data> fetcher) {
            this.sourceKey = sourceKey;
            this.fetcher = fetcher;
        }
    }
}
