package unnamed;

/** Sends a ping as an HTTP GET; never throws. */
public final class PingSender {
    public RequestStatus send(String url, Object extra) {
        // TODO
        throw new UnsupportedOperationException("TODO");
    }
}
