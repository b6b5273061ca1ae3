/*
 * Static helpers that join two or three strings by plain concatenation; a null argument appears as
 * "null".
 */
package unnamed;

public final class Strings {
    private Strings() {
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String join(String first, String second, String third) {
        return first + second + third;
    }
}
