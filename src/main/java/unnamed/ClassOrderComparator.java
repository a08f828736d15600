package unnamed;

import apkmanager.stringen.v1.He72594ad;

import java.util.Comparator;
import java.util.List;

/**
 * <p>
 * Orders items by the position of their classes in a given list.
 * Null items come first; if neither class is listed, the first item is regarded "greatest".
 */
@SuppressWarnings({"WeakerAccess", "RedundantSuppression"})
public final class ClassOrderComparator implements Comparator<SortableItem> {

    public final List<Class<? extends SortableItem>> classOrder;

    /** The given classes must extend {@code SortableItem}. */
    public ClassOrderComparator(List<? extends Class<? extends SortableItem>> classOrder) {
        Checks.checkNotNullParameter(
                classOrder, 
                He72594ad._se_v1("").intern()
            );
        // noinspection unchecked
        this.classOrder = (List<Class<? extends SortableItem>>) classOrder;
    }

    @Override
    public int compare(SortableItem o1, SortableItem o2) {
        if (o1 == null && o2 == null) {
            return 0;
        }
        if (o1 == null) {
            return -1;
        } else if (o2 == null) {
            return 1;
        }

        Class<? extends SortableItem> class1 = o1.getClass();
        Class<? extends SortableItem> class2 = o2.getClass();

        if (Checks.areEqual(class1, class2)) {
            return 0;
        } else {
            Class<?> targetClass = null;
            for (Class<?> aClass : classOrder) {
                if (Checks.areEqual(aClass, class1)
                        || Checks.areEqual(aClass, class2)) {
                    targetClass = aClass;
                    break;
                }
            }
            if (Checks.areEqual(targetClass, class1)) {
                return -1;
            } else {
                return 1;
            }
        }
    }
}
