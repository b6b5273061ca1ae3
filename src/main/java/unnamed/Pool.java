package unnamed;

/** A bounded pool of reusable objects. */
public final class Pool<T> {
    private final Object[] items;
    private int size;

    public Pool(int maxSize) {
        this.items = new Object[maxSize];
    }

    /** A pooled object, or null if the pool is empty. */
    public T acquire() {
        // TODO
        throw new UnsupportedOperationException("TODO");
    }

    /** Keeps the object unless the pool is full. */
    public boolean release(T item) {
        // TODO
        throw new UnsupportedOperationException("TODO");
    }
}
