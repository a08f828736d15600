package unnamed;

/** What a pipeline stage hands on: a pending value, or the value that completes the stream. */
public class Outcome<T> {
    public static class Pending<T> extends Outcome<T> {
        private final T value;

        public Pending(T value) {
            this.value = value;
        }

        public T getValue() {
            return value;
        }
    }

    public static class Completed<T> extends Pending<T> {
        public Completed(T value) {
            super(value);
        }
    }
}
