/*
 * An immutable record of one deferred ping: a timestamp, its query id, a URL and an integer state,
 * all fixed at construction.
 */
package unnamed;

/** A ping kept for sending later. */
public final class BufferedPing {
    public final long timestamp;
    public final String queryId;
    public final String url;
    public final int state;

    public BufferedPing(long timestamp, String queryId, String url, int state) {
        this.timestamp = timestamp;
        this.queryId = queryId;
        this.url = url;
        this.state = state;
    }
}
