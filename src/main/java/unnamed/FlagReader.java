package unnamed;

import java.util.concurrent.ConcurrentHashMap;

/** Reads a flag: its override if set, else its default. */
public final class FlagReader {
    private final ConcurrentHashMap<FlagDefinition, Object> overrides = new ConcurrentHashMap<>();

    public Object read(FlagDefinition flag) {
        Object value = overrides.get(flag);
        return value != null ? value : flag.defaultValue;
    }

    /** Sets the flag's value; null drops the override. */
    public void setOverride(FlagDefinition flag, Object value) {
        if (value == null) {
            overrides.remove(flag);
        } else {
            overrides.put(flag, value);
        }
    }
}
