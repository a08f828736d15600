/*
 * Exercises the shared MessageStore's outbound queue through add, findById and removeById, and
 * reads its raw items list to count entries by type. Every test works on the one singleton, so the
 * @After hook empties the list to keep one test's entries out of the next.
 */
package com.igexin.push.core.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.igexin.push.core.model.TaskItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageStoreTest {

    private final MessageStore store = MessageStore.getInstance();

    @After
    public void clear() {
        store.items.clear();
    }

    /**
     * Counts queued items whose type byte matches by scanning the live list; after five adds of
     * type 5, the first test expects 3.
     */
    private int count(byte type) {
        int n = 0;
        for (TaskItem item : store.items) {
            if (item.type == type) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void outboundQueueCapsEachTypeAndReplacesTheOldestOfTypesTwoAndSeven() {
        // Five adds of type 5 leave three, so that type is capped at three entries.
        for (int i = 0; i < 5; i++) {
            store.add(new TaskItem(i, "m" + i, (byte) 5, i));
        }
        assertEquals(3, count((byte) 5));
        // Two adds of type 2 leave one, and it is the later id 101: a second type-2 item takes the
        // older one's place rather than being refused.
        store.add(new TaskItem(100, "a", (byte) 2, 0));
        store.add(new TaskItem(101, "b", (byte) 2, 0));
        assertEquals(1, count((byte) 2));
        assertNull(store.findById(100));
        assertNotNull(store.findById(101));
        store.removeById(101, true);
        assertNull(store.findById(101));
    }

    @Test
    public void pastTheTotalOnlyReplacingTypesAreTaken() {
        // 300 type-3 items fill the store, and the 301st is refused, so 300 is the total.
        for (int i = 0; i < 300; i++) {
            store.add(new TaskItem(i, "", (byte) 3, 0));
        }
        store.add(new TaskItem(1000, "", (byte) 3, 0));
        assertEquals(300, store.items.size());
        for (int i = 0; i < 18; i++) {
            store.add(new TaskItem(2000 + i, "", (byte) 1, 0));
        }
        // Past the total, a type-6 item is refused while a type-7 item still gets in.
        store.add(new TaskItem(3000, "", (byte) 6, 0));
        assertNull(store.findById(3000));
        store.add(new TaskItem(3001, "", (byte) 7, 0));
        assertNotNull(store.findById(3001));
    }
}
