package unnamed;

import java.util.List;
import java.util.Objects;

public final class ScriptUtils {
    private ScriptUtils() {
    }

    public static void requireScope(Scope scope) {
        Objects.requireNonNull(scope, "scope");
    }

    /** The command a name stands for; an unknown name throws IllegalArgumentException. */
    public static Command commandOf(String name) {
        return Command.valueOf(name);
    }

    public static void requireArgs(Command command, int count, List args) {
        requireArgsNamed(command.name(), count, args);
    }

    public static void requireArgsNamed(String name, int count, List args) {
        if (args.size() != count) {
            throw new IllegalArgumentException(name + " requires " + count + " arguments, found " + args.size());
        }
    }

    public static void requireMinArgs(Command command, int count, List args) {
        if (args.size() < count) {
            throw new IllegalArgumentException(command + " requires at least " + count + " arguments, found " + args.size());
        }
    }

    /** JavaScript's ToInt32. */
    public static int toInt32(Double number) {
        // The remainder modulo 2^32 keeps the low 32 bits; NaN and infinities become NaN, then 0.
        return (int) (long) (number % 4294967296.0);
    }

    public static boolean strictEquals(Value left, Value right) {
        // Primitives compare by value (see their equals), everything else by identity.
        return left.equals(right);
    }

    /** True for a NumberValue that is a finite integer >= 0. */
    public static boolean isIndex(Value key) {
        return key instanceof NumberValue && ((NumberValue) key).value >= 0 && ((NumberValue) key).value % 1 == 0;
    }
}
