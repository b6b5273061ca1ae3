/*
 * Factory turning raw key bytes into a short cipher.
 */
package unnamed;

public final class KeyMaterial {
    private KeyMaterial() {
    }

    public static ShortCipher from(byte[] key) {
        return new ShortCipher(key);
    }
}
