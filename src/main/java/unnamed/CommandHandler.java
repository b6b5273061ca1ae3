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
        if (left.getClass() == right.getClass()) {
            return ScriptUtils.strictEquals(left, right);
        }
        // undefined and null equal only each other; mixed primitives compare as numbers, and an
        // object against a primitive by its string form.
        boolean leftNullish = left == Value.UNDEFINED || left == Value.NULL;
        boolean rightNullish = right == Value.UNDEFINED || right == Value.NULL;
        if (leftNullish || rightNullish) {
            return leftNullish && rightNullish;
        }
        if (isPrimitive(left) && isPrimitive(right)) {
            return left.asNumber().doubleValue() == right.asNumber();
        }
        return left.asString().equals(right.asString());
    }

    public static boolean lessThan(Value left, Value right) {
        // Two strings compare as text ("10" < "9"), anything else as numbers; NaN gives false.
        if (left instanceof StringValue && right instanceof StringValue) {
            return left.asString().compareTo(right.asString()) < 0;
        }
        return left.asNumber() < right.asNumber();
    }

    public static boolean lessOrEqual(Value left, Value right) {
        if (left instanceof StringValue && right instanceof StringValue) {
            return left.asString().compareTo(right.asString()) <= 0;
        }
        return left.asNumber() <= right.asNumber();
    }

    public static FunctionValue defineFunction(Scope scope, List<Value> args) {
        // args: the name (a string, else none), a list of parameter names, then the body statements.
        Value name = scope.eval(args.get(0));
        List<String> parameters = new ArrayList<>();
        for (Value parameter : ((ArrayValue) scope.eval(args.get(1))).toList()) {
            parameters.add(parameter.asString());
        }
        return new FunctionValue(name instanceof StringValue ? name.asString() : null, parameters,
                new ArrayList<>(args.subList(2, args.size())), scope);
    }

    public static Value iterateKeys(ScopeFactory binder, Iterator keys, Value body) {
        // Each key runs the body in the scope the binder gives; break ends the loop and a return
        // leaves it with the return value.
        while (keys != null && keys.hasNext()) {
            Value outcome = binder.withArgument((Value) keys.next()).execute((ArrayValue) body);
            if (outcome instanceof ControlValue) {
                String type = ((ControlValue) outcome).type;
                if (type.equals("break")) {
                    break;
                }
                if (type.equals("return")) {
                    return outcome;
                }
            }
        }
        return Value.UNDEFINED;
    }

    public static Value iterateOf(ScopeFactory binder, Value iterable, Value body) {
        if (!(iterable instanceof ArrayValue)) {
            throw new IllegalArgumentException("Not iterable: " + iterable.asString());
        }
        return iterateKeys(binder, ((ArrayValue) iterable).toList().iterator(), body);
    }

    private static boolean isPrimitive(Value value) {
        return value instanceof NumberValue || value instanceof StringValue || value instanceof BooleanValue;
    }
}
