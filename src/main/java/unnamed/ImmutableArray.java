/*
 * Clones the given items, so later changes to the passed array can't alter this list.
 */
package unnamed;

/** A fixed list of items. */
public final class ImmutableArray {
    public final int size;
    private final Object[] items;

    private ImmutableArray(Object[] items) {
        this.items = items;
        this.size = items.length;
    }

    public static ImmutableArray of(Object... items) {
        return new ImmutableArray(items.clone());
    }

    /**
     * An index outside 0 to size - 1 throws.
     */
    public Object get(int index) {
        return items[index];
    }
}
