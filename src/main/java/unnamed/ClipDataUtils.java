package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/** Collection helpers for the results handed to Dart and the picker. */
public final class ClipDataUtils {
    private ClipDataUtils() {
    }

    public static Object toResultList(List<?> list) {
        return new ArrayList<>(list);
    }

    public static <T> T firstOrNull(Collection<T> items) {
        Iterator<T> it = items.iterator();
        return it.hasNext() ? it.next() : null;
    }
}
