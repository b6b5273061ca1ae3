/*
 * Base of script values: each subtype converts itself to a number, a string and a boolean. Shared
 * singletons represent undefined, null, true and false, and the break, continue and return
 * signals.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

/** A script value. */
public abstract class Value {
    public static final Value UNDEFINED = new UndefinedValue();
    public static final Value NULL = new NullValue();
    public static final Value TRUE = new BooleanValue(true);
    public static final Value FALSE = new BooleanValue(false);
    public static final Value BREAK = new ControlValue("break", UNDEFINED);
    public static final Value CONTINUE = new ControlValue("continue", UNDEFINED);
    public static final Value RETURN = new ControlValue("return", UNDEFINED);

    public abstract Double asNumber();

    public abstract String asString();

    public abstract boolean asBoolean();

    /** The keys a for-in loop visits, or null for none. */
    public Iterator keys() {
        // A null result means there are no keys, so a caller has to test for null before
        // iterating.
        return null;
    }

    public Value callMethod(String name, Scope scope, List<Value> args) {
        throw new UnsupportedOperationException("No method " + name);
    }
}
