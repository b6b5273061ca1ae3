/*
 * A script object whose properties live in a LinkedHashMap; keys() hands them out as StringValues,
 * and objects convert as in JavaScript.
 */
package unnamed;

import java.util.ArrayList;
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
        // A missing key, or one stored with null, reads as UNDEFINED, so get never returns null.
        return value == null ? UNDEFINED : value;
    }

    @Override
    public void put(String key, Value value) {
        properties.put(key, value);
    }

    @Override
    public Iterator keys() {
        // keys() fills a new list, so later puts do not disturb an iterator already handed out.
        List<Value> keys = new ArrayList<>();
        for (String key : properties.keySet()) {
            keys.add(new StringValue(key));
        }
        return keys.iterator();
    }

    @Override
    public Value callMethod(String name, Scope scope, List<Value> args) {
        // Only a property holding a CallableValue is called with the scope and args; any other
        // name falls back to the superclass.
        Value method = get(name);
        if (method instanceof CallableValue) {
            return ((CallableValue) method).call(scope, args);
        }
        return super.callMethod(name, scope, args);
    }

    @Override
    public Double asNumber() {
        // Objects convert to NaN, "[object Object]" and true.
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
