package unnamed;

/** Stand-in for the ad network's ping endpoint: builds the ping URL and sends it. */
public final class PingSink {
    public final UrlBuilder urlBuilder;
    public final PingSender sender;

    public PingSink(UrlBuilder urlBuilder, PingSender sender) {
        this.urlBuilder = urlBuilder;
        this.sender = sender;
    }
}
