/*
 * Maps review error codes to a message and a constant name, both filled once when the class loads;
 * only code -1, the missing Play Store case, is registered.
 */
package unnamed;

import java.util.HashMap;

/** Review error messages and names by code. */
public final class ReviewErrorCodes {
    public static final HashMap<Integer, String> messages = new HashMap<>();
    public static final HashMap<Integer, String> names = new HashMap<>();

    static {
        messages.put(-1, "The Play Store app is either not installed or not the official version.");
        names.put(-1, "PLAY_STORE_NOT_FOUND");
    }

    private ReviewErrorCodes() {
    }
}
