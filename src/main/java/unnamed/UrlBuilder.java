package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/** Builds a ping URL: the base, then the parameters as a query. */
public final class UrlBuilder {
    public final String base;

    public UrlBuilder(String base) {
        this.base = base;
    }

    /** The base, "?" and the URL-encoded key=value pairs, keys sorted. */
    public String build(Map params) {
        StringBuilder url = new StringBuilder(base);
        char separator = '?';
        for (Object key : new TreeMap<Object, Object>(params).keySet()) {
            url.append(separator).append(encode(key)).append('=').append(encode(params.get(key)));
            separator = '&';
        }
        return url.toString();
    }

    private static String encode(Object value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
