/*
 * Appends a number's decimal form to a text, so ("id", 7) gives "id7".
 */
package unnamed;

public final class Texts {
    private Texts() {
    }

    public static String withNumber(String text, int number) {
        return text + number;
    }
}
