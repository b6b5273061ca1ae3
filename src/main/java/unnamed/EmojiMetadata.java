package unnamed;

/** What is known of one emoji; flag bit 4 means it needs no span. */
public final class EmojiMetadata {
    public final int flags;

    public EmojiMetadata(int flags) {
        this.flags = flags;
    }
}
