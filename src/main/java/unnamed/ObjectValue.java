package unnamed;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A script object; its keys keep insertion order. */
public final class ObjectValue extends PropertyHolder {
    private final Map<String, Value> properties = new LinkedHashMap<>();

    @Override
    public Value get(String key) {
        Value value = properties.get(key);
        return value == null ? UNDEFINED : value;
    }

    @Override
    public void put(String key, Value value) {
        properties.put(key, value);
    }

    @Override
    public Iterator keys() {
        // TODO
        throw new UnsupportedOperationException("TODO");
    }

    @Override
    public Value callMethod(String name, Scope scope, List<Value> args) {
        // TODO
        throw new UnsupportedOperationException("TODO");
    }

    @Override
    public Double asNumber() {
        return Double.NaN;
    }

    @Override
    public String asString() {
        return "[object Object]";
    }

    @Override
    public boolean asBoolean() {
        return true;
    }
}
