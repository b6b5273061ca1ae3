/*
 * Implementers give two JSON views of themselves: toJson and toJsonExtra.
 */
package unnamed;

import org.json.JSONObject;

public interface AdViewDelegate {
    JSONObject toJson();

    JSONObject toJsonExtra();
}
