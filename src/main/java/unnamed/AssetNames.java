package unnamed;

public final class AssetNames {
    /** The native ad assets a click counts on. */
    public static final ImmutableArray CLICKABLE_ASSETS =
            ImmutableArray.of("headline", "body", "call_to_action", "icon", "image");

    private AssetNames() {
    }
}
