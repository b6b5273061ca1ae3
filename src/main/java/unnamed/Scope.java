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

    /** Writes to the nearest scope declaring the name; an undeclared name is created here. */
    public void assign(String name, Value value) {
        Scope scope = declaring(name);
        (scope == null ? this : scope).variables.put(name, value);
    }

    public Value lookup(String name) {
        Scope scope = declaring(name);
        return scope == null ? Value.UNDEFINED : scope.variables.get(name);
    }

    public boolean has(String name) {
        return declaring(name) != null;
    }

    private Scope declaring(String name) {
        Scope scope = this;
        while (scope != null && !scope.variables.containsKey(name)) {
            scope = scope.parent;
        }
        return scope;
    }

    public Value eval(Value value) {
        return evaluator.evaluate(this, value);
    }

    public Value execute(ArrayValue statements) {
        // The first control value (break, continue, return) stops the list; else the last value.
        Value result = Value.UNDEFINED;
        for (Value statement : statements.toList()) {
            result = eval(statement);
            if (result instanceof ControlValue) {
                return result;
            }
        }
        return result;
    }
}
