package unnamed;

/** An int-keyed sparse array of loaders; keys sorted. */
public final class LoaderArray {
    public int size;
    public int[] keys = new int[0];
    public Object[] values = new Object[0];
}
