package unnamed;

import java.util.List;

/** A script function closing over the scope it was defined in. */
public final class FunctionValue extends CallableValue {
    public final String name;
    public final List<String> parameters;
    public final List<Value> body;
    public final Scope closure;

    public FunctionValue(String name, List<String> parameters, List<Value> body, Scope closure) {
        this.name = name;
        this.parameters = parameters;
        this.body = body;
        this.closure = closure;
    }

    @Override
    public Value call(Scope caller, List<Value> args) {
        // TODO
        throw new UnsupportedOperationException("TODO");
    }

    @Override
    public Double asNumber() {
        return Double.NaN;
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
