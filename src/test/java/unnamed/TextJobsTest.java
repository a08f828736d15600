/*
 * Tests stream and text helpers with plain JUnit. It covers deflating and inflating a record with
 * exact length checks, writing and reading fixed-width numbers and UTF-8 strings, string matching
 * and replacement, stack trace formatting with include and exclude prefixes, map conversion, and
 * sorting by a class order. The formatter holds a static logger, so the trace test sets one first
 * and clears it at the end; the final call shows that formatting fails without one.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.common.primitives.Bytes;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** Streams and text. */
public class TextJobsTest {
    @Test
    public void streamsDeflateInflateAndReadNumbers() throws Exception {
        byte[] text = "hello hello hello hello".getBytes(StandardCharsets.UTF_8);
        // inflate takes the compressed length and the expected inflated length; here both come
        // from the real data.
        byte[] packed = StreamUtils.deflate(text);
        assertArrayEquals(text, StreamUtils.inflate(new ByteArrayInputStream(packed), packed.length, text.length));
        try {
            // Claiming five more compressed bytes than the stream holds makes inflate throw
            // IllegalStateException.
            StreamUtils.inflate(new ByteArrayInputStream(packed), packed.length + 5, text.length);
            fail();
        } catch (IllegalStateException expected) {
        }
        // a record followed by more data: only the record is read
        ByteArrayInputStream followed = new ByteArrayInputStream(Bytes.concat(packed, "tail".getBytes(StandardCharsets.UTF_8)));
        // inflate reads exactly packed.length bytes, which leaves the stream at the start of
        // "tail".
        assertArrayEquals(text, StreamUtils.inflate(followed, packed.length, text.length));
        assertEquals("tail", StreamUtils.readUtf8String(followed, 4));

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StreamUtils.writeShort(out, 0xBEEF);
        // 0xCAFEBABEL is a long because the value is above Integer.MAX_VALUE, and readUnsignedInt
        // must give it back unsigned.
        StreamUtils.writeInt(out, 0xCAFEBABEL);
        StreamUtils.writeUtf8String(out, "é!");
        ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray());
        assertEquals(0xBEEF, StreamUtils.readUnsignedShort(in));
        assertEquals(0xCAFEBABEL, StreamUtils.readUnsignedInt(in));
        // utf8Length gives the byte count, 3 for "é!" because é takes two bytes in UTF-8, and
        // readUtf8String needs that count.
        assertEquals("é!", StreamUtils.readUtf8String(in, StreamUtils.utf8Length("é!")));
        try {
            // Every byte has been read, so asking for one more throws IllegalStateException
            // instead of returning short.
            StreamUtils.readFully(in, 1);
            fail();
        } catch (IllegalStateException expected) {
        }
        IoUtils.closeQuietly(in);
    }

    @Test
    public void stringHelpersMatchAndReplace() {
        // With the flag true, replacement ignores case, so both X and x become "-"; with false,
        // only the lower-case x is replaced.
        assertEquals("a-b-c", StringUtils.replace("aXbxc", "x", "-", true));
        assertEquals("aXb-c", StringUtils.replace("aXbxc", "x", "-", false));
        // A search string that does not occur leaves the input unchanged.
        assertEquals("aXbxc", StringUtils.replaceDefault("aXbxc", "y", "-", true, 0, null));
        assertTrue(StringUtils.endsWith("Photo.JPG", ".jpg", true));
        assertFalse(StringUtils.endsWithDefault("Photo.JPG", ".jpg", true, 2, null));
        assertTrue(StringUtils.startsWith("HTTP/1.1", "http", true));
        // A tab and a no-break space both count as blank, so isBlank is not limited to ASCII
        // spaces; any other character makes the string not blank.
        assertTrue(StringUtils.isBlank(" \t\u00a0"));
        assertFalse(StringUtils.isBlank(" x "));
        // Two nulls compare equal, but startsWith with a null subject throws NullPointerException.
        assertTrue(StringUtils.equalsNullSafe(null, null, false));
        try {
            StringUtils.startsWith(null, "a", false);
            fail();
        } catch (NullPointerException expected) {
        }
    }

    /**
     * Builds a RuntimeException with an IllegalStateException cause and one suppressed
     * IllegalArgumentException, so the formatter has both a cause and a suppressed entry to print.
     */
    static Throwable thrown() {
        RuntimeException cause = new IllegalStateException("root");
        RuntimeException top = new RuntimeException("top", cause);
        top.addSuppressed(new IllegalArgumentException("later"));
        return top;
    }

    @Test
    public void stackTracesAreFormattedWithCausesAndSuppressed() {
        StackTraceFormatter.setLogger(new TraceLogger());
        // Frames under "unnamed" are included and "org.junit" excluded. With 0 and both flags
        // false, the text names the top exception, this helper's frame, the cause and the
        // suppressed exception.
        String text = StackTraceFormatter.getFormattedString(new ThrowableInfo(thrown()),
                Collections.singleton("unnamed"), Collections.singleton("org.junit"), Collections.emptySet(), 0, false, false);
        assertTrue(text, text.startsWith("java.lang.RuntimeException"));
        assertTrue(text, text.contains("TextJobsTest.thrown"));
        assertTrue(text, text.contains("java.lang.IllegalStateException"));
        assertTrue(text, text.contains("java.lang.IllegalArgumentException"));

        String noCause = StackTraceFormatter.getFormattedString(new ThrowableInfo(thrown()),
                Collections.emptySet(), Collections.emptySet(), Collections.emptySet(), 2, true, false);
        assertFalse(noCause.contains("IllegalStateException"));
        // getStackTraceElements with 2 returns exactly two frames.
        assertEquals(2, StackTraceFormatter.getStackTraceElements(new ThrowableInfo(thrown()), 2).length);
        // each other frame comes once, before the next included frame
        Throwable framed = new Throwable();
        framed.setStackTrace(new StackTraceElement[] {new StackTraceElement("x.A", "a", null, 1),
                new StackTraceElement("unnamed.B", "b", null, 2), new StackTraceElement("unnamed.C", "c", null, 3)});
        StackTraceElement[] kept = StackTraceFormatter.filterStackTrace(new ThrowableInfo(framed),
                Collections.singleton("unnamed"), Collections.emptySet());
        // x.A lies outside the included package yet is kept once, ahead of unnamed.B; a frame with
        // no file name prints as Unknown Source.
        assertEquals("[x.A.a(Unknown Source), unnamed.B.b(Unknown Source), unnamed.C.c(Unknown Source)]",
                Arrays.toString(kept));
        StackTraceFormatter.setLogger(null);
        try {
            // With the logger cleared, getThrowableString throws IllegalArgumentException.
            StackTraceFormatter.getThrowableString(new ThrowableInfo(thrown()));
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    /**
     * Two empty subclasses give ClassOrderComparator distinct classes to order.
     */
    static class First extends SortableItem {
    }

    static class Second extends SortableItem {
    }

    @Test
    public void mapsNamesAndClassOrder() {
        List<Object> items = Arrays.asList(1, 2);
        // toMap of a holder with a NamedList gives a map that holds the item list as a value; a
        // holder of null gives null.
        Map<String, Object> map = MapConverter.toMap(new EntryHolder(new NamedList("n", items)));
        assertTrue(map.containsValue(items));
        assertNull(MapConverter.toMap(new EntryHolder(null)));
        // For a TypedModel, the model class name is the class's own fully qualified name.
        assertEquals(TypedModel.class.getName(), ModelClassNames.getModelClassName(new TypedModel<>()));

        List<SortableItem> list = new ArrayList<>(Arrays.asList(new Second(), null, new First(), new Second()));
        // Sorting by the order First, Second puts null first, then the First item, then both
        // Second items.
        list.sort(new ClassOrderComparator(Arrays.asList(First.class, Second.class)));
        assertNull(list.get(0));
        assertTrue(list.get(1) instanceof First);
        assertTrue(list.get(3) instanceof Second);
    }
}
