package unnamed;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

/** Loads one source's data and hands it to a callback. */
public interface Fetcher<Data> {
    void loadData(Priority priority, Callback<? super Data> callback);

    void cleanup();

    void cancel();

    Class<Data> dataClass();

    DataSource dataSource();

    interface Callback<T> {
        void onReady(T data);

        void onFailed(Exception e);
    }
}
