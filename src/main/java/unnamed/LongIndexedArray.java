/*
 * Maps long keys to objects in two parallel arrays kept sorted by key, so put, get and delete find
 * a slot by binary search over the first size entries. Delete only marks the value with
 * Markers.DELETED and sets garbage, and the key stays in place. size, valueAt and keyAt compact
 * first, so their indices count live entries only; put compacts only when the arrays are full and
 * garbage is set.
 */
package unnamed;

import java.util.Arrays;

/**
 * A long-keyed sparse array, keys sorted. Deleted slots hold Markers.DELETED and set garbage until
 * the array compacts itself.
 */
public final class LongIndexedArray {
    private long[] keys = new long[0];
    public Object[] values = new Object[0];
    private int size;
    public boolean garbage;

    public int size() {
        compact();
        return size;
    }

    public Object valueAt(int index) {
        compact();
        return values[index];
    }

    public long keyAt(int index) {
        compact();
        return keys[index];
    }

    public void put(long key, Object value) {
        int i = Arrays.binarySearch(keys, 0, size, key);
        if (i >= 0) {
            values[i] = value;
            return;
        }
        // binarySearch gives -(insertion point) - 1 for a missing key, so ~i is where the key
        // belongs, e.g. -3 becomes 2.
        i = ~i;
        // Reusing a deleted slot at the insertion point keeps the keys sorted, since the key lies
        // between keys[i-1] and keys[i], and needs no shifting.
        if (i < size && values[i] == Markers.DELETED) {
            keys[i] = key;
            values[i] = value;
            return;
        }
        if (garbage && size == keys.length) {
            compact();
            // Compacting moves entries down, so the insertion point is searched again.
            i = ~Arrays.binarySearch(keys, 0, size, key);
        }
        if (size == keys.length) {
            // Capacity grows 0 to 4, 4 to 12, 12 to 28.
            keys = Arrays.copyOf(keys, size * 2 + 4);
            values = Arrays.copyOf(values, size * 2 + 4);
        }
        System.arraycopy(keys, i, keys, i + 1, size - i);
        System.arraycopy(values, i, values, i + 1, size - i);
        keys[i] = key;
        values[i] = value;
        size++;
    }

    public Object get(long key) {
        int i = Arrays.binarySearch(keys, 0, size, key);
        return i < 0 || values[i] == Markers.DELETED ? null : values[i];
    }

    public void delete(long key) {
        int i = Arrays.binarySearch(keys, 0, size, key);
        if (i >= 0 && values[i] != Markers.DELETED) {
            values[i] = Markers.DELETED;
            garbage = true;
        }
    }

    /** Drops the DELETED slots, keeping the order. */
    private void compact() {
        if (!garbage) {
            return;
        }
        int kept = 0;
        for (int i = 0; i < size; i++) {
            if (values[i] != Markers.DELETED) {
                keys[kept] = keys[i];
                values[kept++] = values[i];
            }
        }
        Arrays.fill(values, kept, size, null);
        size = kept;
        garbage = false;
    }
}
