/*
 * Insertion-ordered map kept as a doubly linked list of nodes, with key lookup by a linear scan
 * from the head. Every iterator it hands out is stored as a removal listener in a WeakHashMap, so
 * iterators that are no longer referenced drop out on their own. remove tells every live listener
 * about the node while its links are still intact, then unlinks it, so iterators can step past it
 * safely. The size is a separate counter that only append and remove change. equals compares
 * entries in order, while hashCode sums the entry hashes.
 */
package unnamed;

import apkmanager.stringen.v1.He72594ad;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class IterableLinkedMap<K, V> implements Iterable<Map.Entry<K, V>> {
   /**
    * head and tail are both null when the map is empty, and head.prev and tail.next are always
    * null.
    */
   public Node<K, V> head;
   public Node<K, V> tail;
   // Live iterators, told about every removed node so they can step past it.
   public final WeakHashMap<RemovalListener<K, V>, Boolean> iterators = new WeakHashMap();
   public int size = 0;

   public Map.Entry<K, V> getHead() {
      return this.head;
   }

   /**
    * Starts at the tail and ends at the head, following prev links. The iterator is registered so
    * that later removals adjust it.
    */
   public Iterator<Map.Entry<K, V>> descendingIterator() {
      IterableLinkedMap.DescendingIterator<K, V> descending = new IterableLinkedMap.DescendingIterator<>(this.tail, this.head);
      this.iterators.put(descending, Boolean.valueOf(false));
      return descending;
   }

   public boolean equals(Object other) {
      if (other == this) {
         return true;
      } else if (!(other instanceof IterableLinkedMap)) {
         return false;
      } else {
         IterableLinkedMap otherMap = (IterableLinkedMap)other;
         // Maps of different size are unequal at once. Otherwise entries are compared pairwise in
         // order, so the same entries in a different order make the maps unequal.
         if (this.size() != otherMap.size()) {
            return false;
         } else {
            Iterator ownEntries = this.iterator();
            Iterator otherEntries = otherMap.iterator();

            Map.Entry entry;
            Object otherEntry;
            while(ownEntries.hasNext() && otherEntries.hasNext()) {
               entry = (Map.Entry)ownEntries.next();
               otherEntry = otherEntries.next();
               if (entry == null && otherEntry != null || entry != null && !entry.equals(otherEntry)) {
                  return false;
               }
            }

            if (!ownEntries.hasNext() && !otherEntries.hasNext()) {
               return true;
            } else {
               return false;
            }
         }
      }
   }

   /**
    * The sum does not depend on order, and maps that are equal hold the same entries, so they
    * still get equal hashes.
    */
   public int hashCode() {
      Iterator entries = this.iterator();

      int hash;
      for(hash = 0; entries.hasNext(); ) {
         Map.Entry entry = (Map.Entry)entries.next();
         hash += entry.hashCode();
      }

      return hash;
   }

   public IterableLinkedMap.Node<K, V> find(K key) {
      // Calls equals on each stored key, so the first match wins and stored keys must be non-null.
      for(IterableLinkedMap.Node<K, V> node = this.head; node != null; node = node.next) {
         if (node.key.equals(key)) {
            return node;
         }
      }

      return null;
   }

   public Iterator<Map.Entry<K, V>> iterator() {
      IterableLinkedMap.AscendingIterator<K, V> ascending = new IterableLinkedMap.AscendingIterator<>(this.head, this.tail);
      this.iterators.put(ascending, Boolean.valueOf(false));
      return ascending;
   }

   public IterableLinkedMap<K, V>.TrackingIterator trackingIterator() {
      IterableLinkedMap<K, V>.TrackingIterator tracking = new TrackingIterator();
      this.iterators.put(tracking, Boolean.valueOf(false));
      return tracking;
   }

   public Map.Entry<K, V> getTail() {
      return this.tail;
   }

   /**
    * append never checks for an existing key; callers that need unique keys go through
    * putIfAbsent. On an empty map the new node becomes both head and tail.
    */
   public IterableLinkedMap.Node<K, V> append(K key, V value) {
      IterableLinkedMap.Node<K, V> node = new IterableLinkedMap.Node<>(key, value);
      ++this.size;
      IterableLinkedMap.Node<K, V> last = this.tail;
      if (last == null) {
         this.head = node;
         this.tail = node;
         return node;
      } else {
         last.next = node;
         node.prev = last;
         this.tail = node;
         return node;
      }
   }

   /**
    * An existing key keeps its old value, which is returned unchanged. A new key is appended and
    * the method returns null.
    */
   public V putIfAbsent(K key, V value) {
      IterableLinkedMap.Node<K, V> existing = this.find(key);
      if (existing != null) {
         return existing.value;
      } else {
         this.append(key, value);
         return null;
      }
   }

   public V remove(K key) {
      IterableLinkedMap.Node<K, V> node = this.find(key);
      if (node == null) {
         return null;
      } else {
         --this.size;
         // Listeners run before any link changes, because they find the neighbours of the removed
         // node through its prev and next links.
         if (!this.iterators.isEmpty()) {
            Iterator<RemovalListener<K, V>> listeners = this.iterators.keySet().iterator();

            while(listeners.hasNext()) {
               ((IterableLinkedMap.RemovalListener<K, V>)listeners.next()).onNodeRemoved(node);
            }
         }

         IterableLinkedMap.Node<K, V> previous = node.prev;
         IterableLinkedMap.Node<K, V> following;
         if (previous != null) {
            previous.next = node.next;
         } else {
            this.head = node.next;
         }

         following = node.next;
         if (following != null) {
            following.prev = previous;
         } else {
            this.tail = previous;
         }

         // The detached node's links are cleared, so an entry handed out earlier no longer reaches
         // any live node.
         node.next = null;
         node.prev = null;
         return node.value;
      }
   }

   public int size() {
      return this.size;
   }

   public String toString() {
      StringBuilder builder = new StringBuilder();
      // Entries are joined with a separator between each pair only, and the whole list is wrapped
      // in an opening and a closing string.
      builder.append(He72594ad._se_v1("").intern());
      Iterator entries = this.iterator();

      while(entries.hasNext()) {
         builder.append(((Map.Entry)entries.next()).toString());
         if (entries.hasNext()) {
            builder.append(He72594ad._se_v1("").intern());
         }
      }

      builder.append(He72594ad._se_v1("").intern());
      return builder.toString();
   }

   /**
    * Walks next links from the head toward the tail.
    */
   public static class AscendingIterator<K, V> extends IterableLinkedMap.BaseIterator<K, V> {
      public AscendingIterator(IterableLinkedMap.Node<K, V> start, IterableLinkedMap.Node<K, V> end) {
         super(start, end);
      }

      public IterableLinkedMap.Node<K, V> forward(IterableLinkedMap.Node<K, V> node) {
         return node.next;
      }

      public IterableLinkedMap.Node<K, V> backward(IterableLinkedMap.Node<K, V> node) {
         return node.prev;
      }
   }

   /**
    * next is the node to return on the next call, and end is the last node to return. When end
    * becomes null, the iterator stops after its current node.
    */
   public abstract static class BaseIterator<K, V> extends IterableLinkedMap.RemovalListener<K, V> implements Iterator<Map.Entry<K, V>> {
      public IterableLinkedMap.Node<K, V> next;
      public IterableLinkedMap.Node<K, V> end;

      public BaseIterator(IterableLinkedMap.Node<K, V> start, IterableLinkedMap.Node<K, V> end) {
         this.end = end;
         this.next = start;
      }

      public boolean hasNext() {
         return this.next != null;
      }

      public Map.Entry<K, V> next() {
         IterableLinkedMap.Node<K, V> current = this.next;
         this.next = this.advance();
         return current;
      }

      public final IterableLinkedMap.Node<K, V> advance() {
         IterableLinkedMap.Node<K, V> current = this.next;
         IterableLinkedMap.Node<K, V> last = this.end;
         // Once the node being returned is end, the iterator moves to null. For example, in list
         // A, B, C with end C, returning C leaves next as null, so hasNext is false.
         current = current != last && last != null ? this.forward(current) : null;
         return current;
      }

      public abstract IterableLinkedMap.Node<K, V> forward(IterableLinkedMap.Node<K, V> node);

      public abstract IterableLinkedMap.Node<K, V> backward(IterableLinkedMap.Node<K, V> node);

      public void onNodeRemoved(IterableLinkedMap.Node<K, V> removed) {
         // When the removed node is both next and end, it was the only node left to visit, so the
         // iterator empties.
         if (this.end == removed && removed == this.next) {
            this.next = null;
            this.end = null;
         }

         IterableLinkedMap.Node<K, V> last = this.end;
         // A removed end moves one step backward. If next was also removed, it then moves forward
         // through advance. Example: in A, B, C with next B and end C, removing B moves next to C.
         // This works because the node is still linked while listeners run.
         if (last == removed) {
            this.end = this.backward(last);
         }

         if (this.next == removed) {
            this.next = this.advance();
         }

      }
   }

   /**
    * Swaps the two directions of the base iterator: forward follows prev links and backward
    * follows next links.
    */
   public static class DescendingIterator<K, V> extends IterableLinkedMap.BaseIterator<K, V> {
      public DescendingIterator(IterableLinkedMap.Node<K, V> start, IterableLinkedMap.Node<K, V> end) {
         super(start, end);
      }

      public IterableLinkedMap.Node<K, V> forward(IterableLinkedMap.Node<K, V> node) {
         return node.prev;
      }

      public IterableLinkedMap.Node<K, V> backward(IterableLinkedMap.Node<K, V> node) {
         return node.next;
      }
   }

   /**
    * Common type for anything that removal notifications reach; the weak map in the enclosing
    * class holds only these.
    */
   public abstract static class RemovalListener<K, V> {
      public abstract void onNodeRemoved(IterableLinkedMap.Node<K, V> removed);
   }

   /**
    * Entry whose key and value are fixed once created; only its links change. Equality and hash
    * use the key and value, never the links, so both must be non-null.
    */
   public static class Node<K, V> implements Map.Entry<K, V> {
      public final K key;
      public final V value;
      public IterableLinkedMap.Node<K, V> next;
      public IterableLinkedMap.Node<K, V> prev;

      public Node(K key, V value) {
         this.key = key;
         this.value = value;
      }

      public K getKey() {
         return this.key;
      }

      public V getValue() {
         return this.value;
      }

      public V setValue(V value) {
         // Always throws, because the value field is final.
         throw new UnsupportedOperationException(He72594ad._se_v1("").intern());
      }

      public boolean equals(Object other) {
         if (other == this) {
            return true;
         } else if (!(other instanceof IterableLinkedMap.Node)) {
            return false;
         } else {
            IterableLinkedMap.Node otherNode = (IterableLinkedMap.Node)other;
            boolean same;
            if (!this.key.equals(otherNode.key)) {
               same = false;
            } else if (!this.value.equals(otherNode.value)) {
               same = false;
            } else {
               same = true;
            }

            return same;
         }
      }

      public int hashCode() {
         // The key hash XOR the value hash, which is the formula java.util.Map.Entry specifies.
         return this.key.hashCode() ^ this.value.hashCode();
      }

      public String toString() {
         StringBuilder builder = new StringBuilder();
         builder.append(this.key);
         builder.append(He72594ad._se_v1("").intern());
         builder.append(this.value);
         return builder.toString();
      }
   }

   /**
    * Reads the live links at every step instead of fixed ends, so entries appended after iteration
    * starts are still visited. While started is true, the next call returns the current head.
    */
   public class TrackingIterator extends IterableLinkedMap.RemovalListener<K, V> implements Iterator<Map.Entry<K, V>> {
      public Node<K, V> current;
      public boolean started;

      public TrackingIterator() {
         this.started = true;
      }

      public void onNodeRemoved(IterableLinkedMap.Node<K, V> removed) {
         IterableLinkedMap.Node<K, V> node = this.current;
         // When the current node is removed, the iterator steps back to the node's predecessor, so
         // the next call returns the removed node's successor. If there is no predecessor, the
         // iterator restarts at the head. Example: with current at head A, removing A sets started
         // to true, and next() returns the new head B.
         if (removed == node) {
            this.current = node.prev;
            node = this.current;
            boolean restart;
            if (node == null) {
               restart = true;
            } else {
               restart = false;
            }

            this.started = restart;
         }

      }

      public boolean hasNext() {
         boolean atStart = this.started;
         boolean result = true;
         // Before the first step, hasNext is true only when the map is non-empty. Afterwards it is
         // true only when the current node has a successor.
         if (atStart) {
            if (IterableLinkedMap.this.head == null) {
               result = false;
            }

            return result;
         } else {
            IterableLinkedMap.Node<K, V> node = this.current;
            if (node != null && node.next != null) {
               result = true;
            } else {
               result = false;
            }

            return result;
         }
      }

      public Map.Entry<K, V> next() {
         // next does not check hasNext. Past the end, current becomes null and null is returned.
         if (this.started) {
            this.started = false;
            Node<K, V> first = IterableLinkedMap.this.head;
            this.current = first;
         } else {
            IterableLinkedMap.Node<K, V> node = this.current;
            Node<K, V> following = null;
            if (node != null) {
               following = node.next;
            }

            this.current = following;
         }

         return this.current;
      }
   }
}
