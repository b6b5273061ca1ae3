package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * A group of commands the evaluator runs in one category (see TaggedHolder.evaluate); category 6
 * calls a function by name.
 */
public final class CommandHandler {
    public final int category;
    public final ArrayList<Command> commands;

    public CommandHandler(int category, Command... commands) {
        this.category = category;
        this.commands = new ArrayList<>(Arrays.asList(commands));
    }

    public void unsupported(String name) {
        throw new UnsupportedOperationException("Command not supported: " + name);
    }

    /** JavaScript's ==. */
    public static boolean looseEquals(Value left, Value right) {
        // TODO
        throw new UnsupportedOperationException("TODO");
    }

    public static boolean lessThan(Value left, Value right) {
        // TODO
        throw new UnsupportedOperationException("TODO");
    }

    public static boolean lessOrEqual(Value left, Value right) {
        // TODO
        throw new UnsupportedOperationException("TODO");
    }

    public static FunctionValue defineFunction(Scope scope, List<Value> args) {
        // TODO
        throw new UnsupportedOperationException("TODO");
    }

    public static Value iterateKeys(ScopeFactory binder, Iterator keys, Value body) {
        // TODO
        throw new UnsupportedOperationException("TODO");
    }

    public static Value iterateOf(ScopeFactory binder, Value iterable, Value body) {
        // TODO
        throw new UnsupportedOperationException("TODO");
    }
}
