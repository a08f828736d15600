package unnamed;

import apkmanager.stringen.v1.He72594ad;

import java.util.Objects;

public class RingBuffer<T> {

    public int head;
    public int tail;
    public Object[] elements;

    /*
     * A circular array-based buffer. The head points to the first element in the buffer while the tail points to the position one past the last element. This way, when the head and the tail are equal, it means the buffer is empty. When an insertion makes the tail reach the head, the buffer is expanded.
     */

    /**
     * Construct an empty buffer.
     */
    public RingBuffer() {
        elements = new Object[16];
    }

    /**
     * Inserts the element to the end of the buffer.
     *
     * @param e the element to be inserted
     */
    public final void addLast(T e) {
        elements[tail] = e;
        if ((tail = (tail + 1) & (elements.length - 1)) == head) doubleCapacity();
    }

    /**
     * After the buffer becomes full, the addLast method will call this function, which doubles the size of the buffer. The elements from the head to the end of the buffer are copied first, followed by those from the very beginning of the buffer up to the head.
     */
    public final void doubleCapacity() {
        int n = elements.length;
        Object[] arr = new Object[n << 1];
        System.arraycopy(elements, head, arr, 0, n - head);
        System.arraycopy(elements, 0, arr, n - head, head);
        elements = arr;
        head = 0;
        tail = n;
    }

    /**
     * Returns true if the buffer is empty.
     *
     * @return true if the buffer is empty, otherwise false
     */
    public final boolean isEmpty() {
        return head == tail;
    }

    /**
     * Removes the first element and returns it.
     *
     * @return the first element, or null if the buffer is empty
     */
    public final T removeFirst() {
        int h = head;
        if (h == tail) return null;
        Object[] a = elements;
        Object e = a[h];
        a[h] = null;
        head = (h + 1) & (a.length - 1);
        Objects.requireNonNull(e, He72594ad._se_v1("").intern());
        return (T) e;
    }
}
