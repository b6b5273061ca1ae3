/*
 * Pairs the source of a load with the data it carried.
 */
package unnamed;

public final class LoadEvent {
    public final LoadSource source;
    public final Object data;

    public LoadEvent(LoadSource source, Object data) {
        this.source = source;
        this.data = data;
    }
}
