package unnamed;

/** A playback session. */
public class SessionInfo {
}
