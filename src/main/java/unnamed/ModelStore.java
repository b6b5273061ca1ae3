/*
 * Keeps models in a HashMap by string key; put replaces an existing entry under that key, and
 * clear drops them all.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/** The models of one host, by key. */
public final class ModelStore {
    private final Map<String, Object> models = new HashMap<>();

    public Object get(String key) {
        return models.get(key);
    }

    public void put(String key, Object model) {
        models.put(key, model);
    }

    public void clear() {
        models.clear();
    }
}
