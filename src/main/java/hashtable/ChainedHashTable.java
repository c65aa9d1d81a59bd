package hashtable;

/**
 * Hash table with int keys that resolves collisions by chaining.
 */
public class ChainedHashTable {
    private int count;
    private float loadFactor;
    private Entry[] table;
    private int threshold;

    /**
     * Maps the key to the value, replacing any existing mapping.
     *
     * @return the previous value for the key, or null if there was none
     */
    public Object put(int key, Object value) {
        Entry[] tab = table;
        // Clearing the sign bit keeps the index non-negative for negative keys: -1 becomes
        // 2147483647, which lands in bucket 7 of 20.
        int index = (key & 0x7FFFFFFF) % tab.length;

        Entry entry = tab[index];
        for (; entry != null; entry = entry.next) {
            if (entry.key == key) {
                Object old = entry.value;
                entry.value = value;
                return old;
            }
        }

        // Growth is checked only when a new key is added. The index must be recomputed because the
        // bucket count changed.
        if (count >= threshold) {
            rehash();

            tab = table;
            index = (key & 0x7FFFFFFF) % tab.length;
        }

        // New entries go at the head of the chain; the key doubles as the stored hash.
        tab[index] = new Entry(key, key, value, tab[index]);
        ++count;
        return null;
    }

    // Grows the table to 2n+1 buckets and moves every entry into its new bucket.
    protected void rehash() {
        int oldCap = table.length;
        Entry[] oldTable = table;
        int newCap = oldCap * 2 + 1;
        Entry[] newTable = new Entry[newCap];
        // Truncated: 20 buckets grow to 41 with threshold (int)(41 * 0.75) = 30.
        threshold = (int) (newCap * loadFactor);
        table = newTable;
        for (int i = oldCap - 1; i >= 0; --i) {
            for (Entry old = oldTable[i]; old != null; ) {
                Entry entry = old;
                old = old.next;
                int index = (entry.key & 0x7FFFFFFF) % newCap;
                entry.next = newTable[index];
                newTable[index] = entry;
            }
        }
    }

    public ChainedHashTable() {
        // Threshold 15, so the table grows when the 16th distinct key is inserted.
        this(20, 0.75f);
    }

    /**
     * Creates the table with the given initial capacity and load factor; the
     * table grows once the number of entries reaches capacity * loadFactor.
     */
    public ChainedHashTable(int initialCapacity, float loadFactor) {
        if (initialCapacity < 0) {
            throw new IllegalArgumentException("Illegal Capacity: " + initialCapacity);
        }
        if (loadFactor <= 0) {
            throw new IllegalArgumentException("Illegal Load: " + loadFactor);
        }
        // At least one bucket, so the modulo in put never divides by zero.
        if (initialCapacity == 0) {
            initialCapacity = 1;
        }

        this.loadFactor = loadFactor;
        table = new Entry[initialCapacity];
        threshold = (int) (initialCapacity * loadFactor);
    }

    private static class Entry {
        public final int key;
        public int hash;
        public Object value;
        public Entry next;

        protected Entry(int key, int hash, Object value, Entry next) {
            this.key = key;
            this.hash = hash;
            this.value = value;
            this.next = next;
        }
    }
}
