/*
 * Tests collection and state helpers one at a time: an insertion-ordered map whose iterators
 * tolerate removal, a growable ring buffer, a property that vets and reports changes, a channel
 * flow, and TaskHelper's blocking wait. Each test builds its own instances. The only cross-thread
 * case runs TaskHelper on a worker thread and carries any failure back through an
 * uncaught-exception handler.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Collections and state. */
@RunWith(RobolectricTestRunner.class)
public class StateJobsTest {
    @Test
    public void linkedMapKeepsOrderAndIteratorsSurviveRemoval() {
        IterableLinkedMap<String, Integer> map = new IterableLinkedMap<>();
        // putIfAbsent returns null for a new key. For a present key it returns the existing value
        // and leaves it unchanged, so b stays 2.
        assertNull(map.putIfAbsent("a", 1));
        map.putIfAbsent("b", 2);
        map.putIfAbsent("c", 3);
        assertEquals(Integer.valueOf(2), map.putIfAbsent("b", 20));
        Iterator<Map.Entry<String, Integer>> it = map.iterator();
        assertEquals("a", it.next().getKey());
        // Removing b while the iterator sits after a is allowed; the next call moves on to c
        // without throwing.
        assertEquals(Integer.valueOf(2), map.remove("b"));
        assertEquals("c", it.next().getKey());
        assertFalse(it.hasNext());
        assertEquals(2, map.size());
        // descendingIterator starts at the last remaining entry, c.
        assertEquals("c", map.descendingIterator().next().getKey());
    }

    @Test
    public void ringBufferGrowsKeepingOrder() {
        RingBuffer<Integer> buffer = new RingBuffer<>();
        // Filling and then draining five elements moves the start position off zero, which is what
        // makes the later additions wrap.
        for (int i = 0; i < 5; i++) buffer.addLast(i);
        for (int i = 0; i < 5; i++) buffer.removeFirst();
        // wraps around the end of the array, then doubles
        for (int i = 0; i < 40; i++) buffer.addLast(i);
        // Elements come out in insertion order, 0 to 39, across both the wrap and the growth.
        for (int i = 0; i < 40; i++) assertEquals(Integer.valueOf(i), buffer.removeFirst());
        assertTrue(buffer.isEmpty());
        // removeFirst on an empty buffer returns null rather than throwing.
        assertNull(buffer.removeFirst());
    }

    @Test
    public void observablePropertyReportsChangesItAllows() {
        List<String> changes = new ArrayList<>();
        // shouldChange refuses negative values, and onValueChanged logs the name, old value and
        // new value for each accepted change.
        ObservableProperty<Integer> property = new ObservableProperty<Integer>(1) {
            @Override
            public void onValueChanged(PropertyMeta<?> p, Integer oldValue, Integer newValue) {
                changes.add(p.getName() + ":" + oldValue + "->" + newValue);
            }

            @Override
            public boolean shouldChange(PropertyMeta<?> p, Integer oldValue, Integer newValue) {
                return newValue >= 0;
            }
        };
        PropertyMeta<Integer> meta = new PropertyMeta<>("count");
        property.setValue(this, meta, 5);
        // -1 is refused, so the value stays 5 and no second change is logged.
        property.setValue(this, meta, -1);
        assertEquals(Integer.valueOf(5), property.getValue(this, meta));
        assertEquals(List.of("count:1->5"), changes);
        try {
            // A null PropertyMeta makes getValue throw NullPointerException.
            property.getValue(this, null);
            fail();
        } catch (NullPointerException expected) {
        }
    }

    /**
     * Tags each input with the handler that received it, and createResult joins the tags with
     * commas into a Pending outcome.
     */
    static class Recorder extends AbstractChannelFlow<String, Channel, String, Channel> {
        final List<String> seen = new ArrayList<>();

        @Override
        public void handleInput(String input) {
            seen.add("sync:" + input);
        }

        @Override
        public void handleInputAsync(String input) {
            seen.add("async:" + input);
        }

        @Override
        public Outcome<String> createResult() {
            return new Outcome.Pending<>(String.join(",", seen));
        }
    }

    @Test
    public void channelFlowHandlesOnlyTheFirstInput() {
        Recorder flow = new Recorder();
        // Only a and c are recorded, a through handleInput and c through handleInputAsync; b
        // leaves no trace.
        flow.process(new Outcome.Pending<>("a"), true);
        flow.process(new Outcome.Pending<>("b"), false);
        Outcome<String> out = flow.process(new Outcome.Completed<>("c"), true);
        assertEquals("sync:a,async:c", ((Outcome.Pending<String>) out).getValue());
    }

    @Test
    public void taskHelperAwaitsResultsAndFailures() throws Exception {
        // await runs on a worker thread because, as the last check shows, it throws
        // IllegalStateException on the main thread.
        Thread worker = new Thread(() -> {
            try {
                assertEquals("done", TaskHelper.await(TaskHelper.submit(() -> {
                    Thread.sleep(50);
                    return "done";
                })));
                try {
                    TaskHelper.await(TaskHelper.submit(() -> {
                        throw new java.io.IOException("boom");
                    }));
                    fail();
                } catch (ExecutionException expected) {
                    // A failure inside the task reaches await as an ExecutionException whose cause
                    // is the IOException the task threw.
                    assertTrue(expected.getCause() instanceof java.io.IOException);
                }
            } catch (Exception e) {
                // Any exception, including a failed assertion's cause, becomes an AssertionError
                // that ends the worker.
                throw new AssertionError(e);
            }
        });
        final Throwable[] failure = new Throwable[1];
        // Without this handler, an error on the worker would not fail the test; the handler stores
        // it for the check below.
        worker.setUncaughtExceptionHandler((t, e) -> failure[0] = e);
        worker.start();
        // Waits at most five seconds; isAlive then shows whether the worker finished in time.
        worker.join(5000);
        assertNull(failure[0]);
        assertFalse(worker.isAlive());
        // the main thread may not wait
        try {
            // A DeferredTask that never completes still throws at once instead of blocking, so the
            // thread check comes before any wait.
            TaskHelper.await(new DeferredTask<>());
            fail();
        } catch (IllegalStateException expected) {
        }
    }
}
