/*
 * Kotlin-style string helpers, each with an ignoreCase switch that picks between case-sensitive
 * String methods and case-insensitive region matching. The Default variants force a case-sensitive
 * call when a given bit of mask is set, then delegate. Case-insensitive starts and ends checks are
 * built on regionMatches. replace walks the matches with StringsKt.indexOf and copies the text
 * between them into one StringBuilder.
 */
package unnamed;

import apkmanager.stringen.v1.He72594ad;

import java.util.Collection;
import java.util.Iterator;

import kotlin.collections.IntIterator;
import kotlin.text.StringsKt;

@SuppressWarnings({"EmptyRange", "unused", "RedundantSuppression"})
public class StringUtils extends TextBase {

    /** 根据 {@code ignoreCase} 判断 Str1 是否以 Str2 结尾（或 Str1 等于 Str2）；mask 第 2 位置位时不忽略大小写。 */
    public static boolean endsWithDefault(final String str1, final String str2, boolean ignoreCase, int mask, Object handler) {
        // For example, mask 2 with ignoreCase true calls endsWith with false, while mask 0 passes
        // ignoreCase through unchanged.
        return endsWith(str1, str2, (mask & 0x0002) == 0 ? ignoreCase : false);
    }

    /** 根据 {@code ignoreCase} 判断 Str1 是否以 Str2 结尾（或 Str1 等于 Str2）。 */
    public static final boolean endsWith(String str1, String str2, boolean ignoreCase) {
        // Both strings are checked for null before any comparison.
        Checks.checkNotNullParameter(
                str1, 
                He72594ad._se_v1("").intern()
            );
        Checks.checkNotNullParameter(
                str2, 
                He72594ad._se_v1("").intern()
            );
        // The case-insensitive path compares the last str2.length() chars of str1, as in "FooBAR"
        // with "bar": offset 3, length 3, a match. A longer str2 gives a negative offset, so
        // regionMatches returns false instead of throwing.
        return !ignoreCase ? str1.endsWith(str2)
                : regionMatches(str1, str1.length() - str2.length(), str2, 0, str2.length(), true);
    }

    /** 根据 {@code ignoreCase} 判断 Str1 是否等于 Str2（支持比较空对象）。 */
    public static final boolean equalsNullSafe(String str1, String str2, boolean ignoreCase) {
        // Two nulls are equal, and a null never equals a non-null; equals and equalsIgnoreCase
        // also return false for a null str2.
        if (str1 == null) {
            return str2 == null;
        } else {
            return !ignoreCase ? str1.equals(str2) : str1.equalsIgnoreCase(str2);
        }
    }

    /** Str 是否为空，或仅由空白字符组成。 */
    public static final boolean isBlank(CharSequence str) {
        Checks.checkNotNullParameter(
                str, 
                He72594ad._se_v1("").intern()
            );
        // An empty sequence counts as blank. Otherwise the first char that CharUtils.isWhitespace
        // rejects returns false, so " \t" is blank and " a " is not.
        if (str.length() != 0) {
            Iterable indices = StringsKt.getIndices(str);
            // Iteration is skipped only when the index range reports itself empty.
            if (!(indices instanceof Collection) || !((Collection) indices).isEmpty()) {
                Iterator iterator = indices.iterator();

                while (iterator.hasNext()) {
                    // The cast reads indices as primitive ints from Kotlin's range iterator.
                    int it = ((IntIterator) iterator).nextInt();
                    if (!CharUtils.isWhitespace(str.charAt(it))) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /** 根据 {@code ignoreCase} 比较 Str1 与 Str2 的指定区域。 */
    public static final boolean regionMatches(String str1, int offset1, String str2, int offset2, int length, boolean ignoreCase) {
        Checks.checkNotNullParameter(
                str1, 
                He72594ad._se_v1("").intern()
            );
        Checks.checkNotNullParameter(
                str2, 
                He72594ad._se_v1("").intern()
            );
        // Offsets or a length out of range make String.regionMatches return false rather than
        // throw.
        return !ignoreCase ? str1.regionMatches(offset1, str2, offset2, length)
                : str1.regionMatches(ignoreCase, offset1, str2, offset2, length);
    }

    /** 根据 {@code ignoreCase} 将 Str 中所有 oldValue 替换为 newValue。 */
    public static final String replace(String str, String oldValue, String newValue, boolean ignoreCase) {
        Checks.checkNotNullParameter(
                str, 
                He72594ad._se_v1("").intern()
            );
        Checks.checkNotNullParameter(
                oldValue, 
                He72594ad._se_v1("").intern()
            );
        Checks.checkNotNullParameter(
                newValue, 
                He72594ad._se_v1("").intern()
            );
        int start = 0;
        int index = StringsKt.indexOf(str, oldValue, 0, ignoreCase);
        // With no match at all, str itself is returned and no copy is built.
        if (index < 0) {
            return str;
        }
        int oldLength = oldValue.length();
        // 空的 oldValue 也至少前进一个字符
        int step = RangeUtils.coerceAtLeast(oldLength, 1);
        // The capacity fits one replacement, as in a 10-char str with a 3-char old value and a
        // 5-char new value: 12. The builder grows for more matches. A negative value can only come
        // from int overflow.
        int capacity = str.length() - oldLength + newValue.length();
        if (capacity < 0) {
            throw new OutOfMemoryError();
        }
        StringBuilder builder = new StringBuilder(capacity);
        do {
            // Copies the text since the previous match, then the replacement, and moves start past
            // the match.
            builder = builder.append(str, start, index).append(newValue);
            start = index + oldLength;
            // Only an empty oldValue reaches the end. For example, "ab" with "" and "-" matches at
            // 0, 1 and 2, gives "-a-b-", and stops here.
            if (index >= str.length()) {
                break;
            }
            index = StringsKt.indexOf(str, oldValue, index + step, ignoreCase);
        } while (index > 0);
        // Appends the tail after the last match, so "a.b.c" with "." and "-" gives "a-b-c".
        String result = builder.append(str, start, str.length()).toString();
        Checks.checkNotNullValue(
                result, 
                He72594ad._se_v1("").intern()
            );
        return result;
    }

    /** 同 {@link #replace}；mask 第 3 位置位时不忽略大小写。 */
    public static String replaceDefault(String str, String oldValue, String newValue, boolean ignoreCase, int mask, Object handler) {
        // The bit tested here is 0x0004, not the 0x0002 that the starts and ends variants use.
        return replace(str, oldValue, newValue, (mask & 0x0004) == 0 ? ignoreCase : false);
    }

    /** 根据 {@code ignoreCase} 判断 Str1 是否以 Str2 开头（或 Str1 等于 Str2）；mask 第 2 位置位时不忽略大小写。 */
    public static boolean startsWithDefault(final String str1, final String str2, boolean ignoreCase, int mask, Object handler) {
        return startsWith(str1, str2, (mask & 0x0002) == 0 ? ignoreCase : false);
    }

    /** 根据 {@code ignoreCase} 判断 Str1 是否以 Str2 开头（或 Str1 等于 Str2）。 */
    public static final boolean startsWith(String str1, String str2, boolean ignoreCase) {
        Checks.checkNotNullParameter(
                str1, 
                He72594ad._se_v1("").intern()
            );
        Checks.checkNotNullParameter(
                str2, 
                He72594ad._se_v1("").intern()
            );
        // Compares str1's first str2.length() chars; if str2 is longer, regionMatches returns
        // false.
        return !ignoreCase ? str1.startsWith(str2)
                : regionMatches(str1, 0, str2, 0, str2.length(), ignoreCase);
    }
}
