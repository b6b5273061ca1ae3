package unnamed;

import java.util.List;

/** A value that can be called with arguments from a caller's scope. */
public abstract class CallableValue extends Value {
    public abstract Value call(Scope caller, List<Value> args);
}
