package unnamed;

public final class Failures {
    private Failures() {
    }

    /** Always throws, with the parts joined into the message. */
    public static void fail(String first, String second, String third, String fourth) {
        throw new IllegalArgumentException(first + second + third + fourth);
    }
}
