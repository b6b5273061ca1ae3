package unnamed;

/** Registers ad-event listeners with the remote ad service. */
public final class ListenerRegistration {
    public Object service;
}
