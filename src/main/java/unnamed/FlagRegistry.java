/*
 * Singleton holding one shared FlagReader for flag lookups.
 */
package unnamed;

public final class FlagRegistry {
    public static final FlagRegistry INSTANCE = new FlagRegistry();

    public final FlagReader reader = new FlagReader();
}
