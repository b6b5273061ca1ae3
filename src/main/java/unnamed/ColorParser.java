package unnamed;

/** Parses CSS colours into ARGB ints. */
public final class ColorParser {
    private ColorParser() {
    }

    public static int parse(String value, boolean cssMode) {
        // TODO
        throw new UnsupportedOperationException("TODO");
    }
}
