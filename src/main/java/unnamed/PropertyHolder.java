package unnamed;

/** A value with named properties. */
public abstract class PropertyHolder extends Value {
    /** The property, or UNDEFINED if absent. */
    public abstract Value get(String key);

    public abstract void put(String key, Value value);
}
