/*
 * Either carries a builder's product type or, when built from a tag, logs under the PlayCore tag
 * with that tag as prefix.
 */
package unnamed;

import android.util.Log;

import java.util.Locale;

/** A purchases query's product type; as UpdateServiceClient.logger, a tagged log. */
public final class PurchasesQueryParams {
    public String productType;
    public String value;

    public PurchasesQueryParams(PurchasesQueryBuilder builder) {
        productType = builder.productType;
    }

    public PurchasesQueryParams(String tag) {
        value = tag;
    }

    public void log(String format, Object... args) {
        Log.i("PlayCore", format(value, format, args));
    }

    public static String format(String tag, String format, Object[] args) {
        // Formats with Locale.US, e.g. tag "X", format "%d" and 5 give "X : 5".
        return tag + " : " + String.format(Locale.US, format, args);
    }
}
