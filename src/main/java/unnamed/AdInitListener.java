package unnamed;

/** Told when the ad network has started; nothing waits for it. */
public final class AdInitListener {
}
