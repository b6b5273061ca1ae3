/*
 * Persists pending triggers, index to entry, as one string set under a single key in a private
 * preferences file. Each save replaces the whole set. Each load rebuilds an array from it, sorted
 * by index.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;

import java.util.HashSet;
import java.util.Set;

/** The persisted set of pending triggers, index to entry: one SharedPreferences entry of "index=entry" strings. */
public final class TriggerStorage {
    private static final String KEY = "pending_triggers";
    private final SharedPreferences prefs;

    public TriggerStorage(Context context) {
        prefs = context.getSharedPreferences("measurement_triggers", Context.MODE_PRIVATE);
    }

    /** A fresh copy on each call. */
    public SparseArray loadPendingTriggers() {
        final SparseArray<String> triggers = new SparseArray<>();
        for (String item : prefs.getStringSet(KEY, new HashSet<>())) {
            final int i = item.indexOf('=');
            // The index ends at the first '=', so "3=a=b" loads as 3 to "a=b"; a string with no
            // '=' or a non-numeric index throws.
            triggers.put(Integer.parseInt(item.substring(0, i)), item.substring(i + 1));
        }
        return triggers;
    }

    public void savePendingTriggers(SparseArray triggers) {
        final Set<String> items = new HashSet<>();
        for (int i = 0; i < triggers.size(); i++) {
            items.add(triggers.keyAt(i) + "=" + triggers.valueAt(i));
        }
        prefs.edit().putStringSet(KEY, items).apply();
    }
}
