package unnamed;

import java.util.Map;

/** Builds a ping URL: the base, then the parameters as a query. */
public final class UrlBuilder {
    public final String base;

    public UrlBuilder(String base) {
        this.base = base;
    }

    public String build(Map params) {
        // TODO
        throw new UnsupportedOperationException("TODO");
    }
}
