package unnamed;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/** Saved-state providers by key; each one's bundle is saved under its key. */
public final class StateRegistry {
    public final HashMap<String, AppCompatStateProvider> providers = new HashMap<>();

    public void registerProvider(String key, AppCompatStateProvider provider) {
        providers.put(key, provider);
    }

    public void saveTo(Bundle outState) {
        for (Map.Entry<String, AppCompatStateProvider> entry : providers.entrySet()) {
            outState.putBundle(entry.getKey(), entry.getValue().saveState());
        }
    }
}
