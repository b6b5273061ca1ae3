package unnamed;

public final class Markers {
    /** Marks a deleted slot of a sparse array. */
    public static final Object DELETED = new Object();

    private Markers() {
    }
}
