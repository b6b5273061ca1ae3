package unnamed;

/** A trigger waiting to be registered. */
public final class TriggerRequest {
    public final int index;
    public final Object entry;

    public TriggerRequest(int index, Object entry) {
        this.index = index;
        this.entry = entry;
    }
}
