package unnamed;

import java.util.HashMap;
import java.util.Map;

/** A script scope: its own variables and constants, and the parent it falls back on. */
public final class Scope {
    public final Evaluator evaluator;
    public final Scope parent;
    public final Map<String, Value> variables = new HashMap<>();
    public final Map<String, Boolean> constants = new HashMap<>();

    public Scope(Evaluator evaluator) {
        this(evaluator, null);
    }

    private Scope(Evaluator evaluator, Scope parent) {
        this.evaluator = evaluator;
        this.parent = parent;
    }

    public Scope createChild() {
        return new Scope(evaluator, this);
    }

    public void declare(String name, Value value) {
        variables.put(name, value);
    }

    public void assign(String name, Value value) {
        // TODO
        throw new UnsupportedOperationException("TODO");
    }

    public Value lookup(String name) {
        // TODO
        throw new UnsupportedOperationException("TODO");
    }

    public boolean has(String name) {
        // TODO
        throw new UnsupportedOperationException("TODO");
    }

    public Value eval(Value value) {
        return evaluator.evaluate(this, value);
    }

    public Value execute(ArrayValue statements) {
        // TODO
        throw new UnsupportedOperationException("TODO");
    }
}
