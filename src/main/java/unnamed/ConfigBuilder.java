package unnamed;

/** Kind 25: the billing client's settings; this client has none to keep. */
public final class ConfigBuilder {
    public final int kind;

    public ConfigBuilder(int kind) {
        this.kind = kind;
    }
}
