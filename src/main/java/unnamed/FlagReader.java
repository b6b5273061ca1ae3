package unnamed;

/** Reads a flag: its override if set, else its default. */
public final class FlagReader {
    public Object read(FlagDefinition flag) {
        // TODO
        throw new UnsupportedOperationException("TODO");
    }
}
