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
        // TODO
        throw new UnsupportedOperationException("TODO");
    }
}
