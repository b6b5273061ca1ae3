package unnamed;

/**
 * A long-keyed sparse array. Deleted slots hold Markers.DELETED and set garbage until the array
 * compacts itself.
 */
public final class LongIndexedArray {
    private long[] keys = new long[0];
    public Object[] values = new Object[0];
    private int size;
    public boolean garbage;

    public int size() {
        // TODO
        throw new UnsupportedOperationException("TODO");
    }

    public Object valueAt(int index) {
        // TODO
        throw new UnsupportedOperationException("TODO");
    }

    public long keyAt(int index) {
        // TODO
        throw new UnsupportedOperationException("TODO");
    }

    public void put(long key, Object value) {
        // TODO
        throw new UnsupportedOperationException("TODO");
    }

    public Object get(long key) {
        // TODO
        throw new UnsupportedOperationException("TODO");
    }

    public void delete(long key) {
        // TODO
        throw new UnsupportedOperationException("TODO");
    }
}
