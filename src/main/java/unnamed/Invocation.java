/*
 * A call kept as its name plus a copy of its arguments until it is evaluated; reading it as a
 * number, string or boolean fails instead.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** An unevaluated command or function call. */
public final class Invocation extends Value {
    public final String name;
    public final ArrayList<Value> arguments;

    public Invocation(String name, List<Value> arguments) {
        this.name = name;
        this.arguments = new ArrayList<>(arguments);
    }

    @Override
    public Double asNumber() {
        throw unevaluated();
    }

    @Override
    public String asString() {
        throw unevaluated();
    }

    @Override
    public boolean asBoolean() {
        throw unevaluated();
    }

    /**
     * A new exception per failed read, naming the call, shows which invocation was read too early.
     */
    private IllegalStateException unevaluated() {
        return new IllegalStateException("Invocation " + name + " is not evaluated");
    }
}
