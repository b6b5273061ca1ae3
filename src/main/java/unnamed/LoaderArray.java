package unnamed;

/** An int-keyed sparse array; keys sorted. */
public final class LoaderArray {
    public int size;
    public int[] keys = new int[0];
    public Object[] values = new Object[0];

    public void put(int key, Object value) {
        // TODO
        throw new UnsupportedOperationException("TODO");
    }

    public Object get(int key) {
        // TODO
        throw new UnsupportedOperationException("TODO");
    }
}
