package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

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
        // TODO
        throw new UnsupportedOperationException("TODO");
    }

    public List<Value> toList() {
        return new ArrayList<>(elements);
    }

    @Override
    public Iterator keys() {
        // TODO
        throw new UnsupportedOperationException("TODO");
    }

    @Override
    public Double asNumber() {
        // TODO
        throw new UnsupportedOperationException("TODO");
    }

    @Override
    public String asString() {
        // TODO
        throw new UnsupportedOperationException("TODO");
    }

    @Override
    public boolean asBoolean() {
        return true;
    }
}
