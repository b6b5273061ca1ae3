package unnamed;

import java.util.Arrays;

/** An int-keyed sparse array; keys sorted. */
public final class LoaderArray {
    public int size;
    public int[] keys = new int[0];
    public Object[] values = new Object[0];

    public void put(int key, Object value) {
        int i = Arrays.binarySearch(keys, 0, size, key);
        if (i >= 0) {
            values[i] = value;
            return;
        }
        i = ~i;
        if (size == keys.length) {
            keys = Arrays.copyOf(keys, size * 2 + 4);
            values = Arrays.copyOf(values, size * 2 + 4);
        }
        System.arraycopy(keys, i, keys, i + 1, size - i);
        System.arraycopy(values, i, values, i + 1, size - i);
        keys[i] = key;
        values[i] = value;
        size++;
    }

    public Object get(int key) {
        final int i = Arrays.binarySearch(keys, 0, size, key);
        return i >= 0 ? values[i] : null;
    }
}
