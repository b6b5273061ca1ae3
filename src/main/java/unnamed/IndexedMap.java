package unnamed;

import android.util.ArrayMap;

/** An array map whose entries can also be reached by index. */
public final class IndexedMap {
    private final ArrayMap<Object, Object> map;

    public IndexedMap(int capacity) {
        this.map = new ArrayMap<>(capacity);
    }

    public Object get(Object key) {
        return map.get(key);
    }

    public Object put(Object key, Object value) {
        return map.put(key, value);
    }

    /** The index of key, or a negative number if absent. */
    public int indexOf(Object key) {
        return map.indexOfKey(key);
    }

    public Object valueAtIndex(int index) {
        return map.valueAt(index);
    }

    public void deleteAt(int index) {
        map.removeAt(index);
    }

    public Object remove(Object key) {
        return map.remove(key);
    }
}
