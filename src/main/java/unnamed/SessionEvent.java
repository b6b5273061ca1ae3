package unnamed;

/** An event of a playback session. */
public class SessionEvent {
}
