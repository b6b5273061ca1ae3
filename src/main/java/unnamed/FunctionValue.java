/*
 * Script function value: a call evaluates the arguments in the caller's scope, binds them to the
 * parameters in a fresh child of the defining scope, runs the body and unwraps a return signal
 * into the result.
 */
package unnamed;

import java.util.ArrayList;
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
        // The arguments are evaluated in the caller's scope and bound in a child of the closure.
        List<Value> values = new ArrayList<>();
        for (Value arg : args) {
            values.add(caller.eval(arg));
        }
        Scope local = closure.createChild();
        // Missing arguments become undefined and extra ones bind to no name, e.g. f(a) with
        // parameters (x, y) leaves y undefined.
        for (int i = 0; i < parameters.size(); i++) {
            local.declare(parameters.get(i), i < values.size() ? values.get(i) : UNDEFINED);
        }
        Value result = local.execute(new ArrayValue(body));
        // A break, a continue or reaching the end of the body gives undefined, so no signal leaks
        // to the caller.
        return result instanceof ControlValue && ((ControlValue) result).type.equals("return")
                ? ((ControlValue) result).value : UNDEFINED;
    }

    /**
     * As a number a function is NaN.
     */
    @Override
    public Double asNumber() {
        return Double.NaN;
    }

    @Override
    public String asString() {
        return "function " + (name == null ? "" : name) + "()";
    }

    @Override
    public boolean asBoolean() {
        return true;
    }
}
