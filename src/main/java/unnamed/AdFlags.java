package unnamed;

public final class AdFlags {
    /** Send pings on the calling thread instead of the reporter's executor. */
    public static final FlagDefinition DIRECT_PINGS = new FlagDefinition("direct_pings", Boolean.FALSE);

    private AdFlags() {
    }
}
