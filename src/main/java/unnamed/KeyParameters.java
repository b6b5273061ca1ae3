package unnamed;

public interface KeyParameters {
    /** The key bytes. */
    byte[] getParameters();
}
