/*
 * A growable list of script values that follows JavaScript-like array rules. Reads outside the
 * list give UNDEFINED, writes past the end pad with UNDEFINED, and keys lists the indices as
 * strings. The inner list is private, and both the list constructor and toList copy it, so callers
 * never share it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

/** A script array. */
public final class ArrayValue extends Value {
    private final List<Value> elements;

    public ArrayValue() {
        this.elements = new ArrayList<>();
    }

    public ArrayValue(List<Value> elements) {
        this.elements = new ArrayList<>(elements);
    }

    public int length() {
        return elements.size();
    }

    public Value get(int index) {
        return index >= 0 && index < elements.size() ? elements.get(index) : UNDEFINED;
    }

    public void set(int index, Value value) {
        // Setting at length() appends; further out the gap is padded with UNDEFINED.
        while (elements.size() <= index) {
            elements.add(UNDEFINED);
        }
        // For example, set(3, v) on a one-element array adds UNDEFINED at 1, 2 and 3, then this
        // line replaces index 3, giving length 4. A negative index skips the loop, and this line
        // throws IndexOutOfBoundsException.
        elements.set(index, value);
    }

    public List<Value> toList() {
        return new ArrayList<>(elements);
    }

    @Override
    public Iterator keys() {
        List<Value> keys = new ArrayList<>();
        for (int i = 0; i < elements.size(); i++) {
            // Keys run from "0" to length-1, each wrapped in a StringValue; an empty array gives
            // no keys.
            keys.add(new StringValue(Integer.toString(i)));
        }
        return keys.iterator();
    }

    @Override
    public Double asNumber() {
        // Every array converts to NaN, even an empty or one-element one.
        return Double.NaN;
    }

    @Override
    public String asString() {
        // As JavaScript's join: undefined and null elements print as "".
        return elements.stream().map(v -> v == UNDEFINED || v == NULL ? "" : v.asString())
                .collect(Collectors.joining(","));
    }

    @Override
    public boolean asBoolean() {
        // An array is truthy even when empty, as in JavaScript.
        return true;
    }
}
