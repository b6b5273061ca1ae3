/*
 * Receives each session event as a code, the session and the event.
 */
package unnamed;

public interface SessionListener {
    void onEvent(int code, SessionInfo session, SessionEvent event);
}
