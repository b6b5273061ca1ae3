package unnamed;

/** A named flag with its default value. */
public final class FlagDefinition {
    public final String name;
    public final Object defaultValue;

    public FlagDefinition(String name, Object defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }
}
