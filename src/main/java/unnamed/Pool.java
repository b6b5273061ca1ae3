package unnamed;

/** A bounded pool of reusable objects. */
public final class Pool<T> {
    private final Object[] items;
    private int size;

    public Pool(int maxSize) {
        this.items = new Object[maxSize];
    }

    /** A pooled object, or null if the pool is empty. */
    @SuppressWarnings("unchecked")
    public T acquire() {
        if (size == 0) {
            return null;
        }
        T item = (T) items[--size];
        items[size] = null;
        return item;
    }

    /** Keeps the object unless the pool is full. */
    public boolean release(T item) {
        if (size == items.length) {
            return false;
        }
        items[size++] = item;
        return true;
    }
}
