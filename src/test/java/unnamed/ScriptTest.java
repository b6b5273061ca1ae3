package unnamed;

import static org.junit.Assert.*;
import static unnamed.Command.*;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import org.junit.Test;

public class ScriptTest {
    /**
     * ev starts with an empty command map; dispatch uses only what register adds, as the bare
     * evaluator in dispatchAndErrors shows.
     */
    private final TaggedHolder ev = new TaggedHolder(new HashMap<String, CommandHandler>(), new CommandHandler(6), 0, false);
    private final Scope root = new Scope(ev);

    {
        // Each handler is built from a number and the commands it serves; these registrations run
        // again for every test because JUnit creates a new instance per test method.
        ev.register(new CommandHandler(0, BITWISE_AND, BITWISE_LEFT_SHIFT, BITWISE_NOT, BITWISE_OR, BITWISE_RIGHT_SHIFT,
                BITWISE_UNSIGNED_RIGHT_SHIFT, BITWISE_XOR));
        ev.register(new CommandHandler(1, EQUALS, GREATER_THAN, GREATER_THAN_EQUALS, IDENTITY_EQUALS,
                IDENTITY_NOT_EQUALS, LESS_THAN, LESS_THAN_EQUALS, NOT_EQUALS));
        ev.register(new CommandHandler(2, APPLY, BLOCK, BREAK, CASE, DEFAULT, CONTINUE, DEFINE_FUNCTION, FN, IF, QUOTE,
                RETURN, SWITCH, TERNARY));
        ev.register(new CommandHandler(3, AND, NOT, OR));
        ev.register(new CommandHandler(4, FOR_IN, FOR_IN_CONST, FOR_IN_LET, FOR_LET, FOR_OF, FOR_OF_CONST, FOR_OF_LET,
                WHILE));
        ev.register(new CommandHandler(5, ADD, DIVIDE, MODULUS, MULTIPLY, NEGATE, POST_DECREMENT, POST_INCREMENT,
                PRE_DECREMENT, PRE_INCREMENT, SUBTRACT));
        ev.register(new CommandHandler(7, ASSIGN, CONST, CREATE_ARRAY, CREATE_OBJECT, EXPRESSION_LIST, GET, GET_INDEX,
                GET_PROPERTY, NULL, SET_PROPERTY, TYPEOF, UNDEFINED, VAR));
    }

    static Value n(double d) {
        return new NumberValue(d);
    }

    static Value s(String text) {
        return new StringValue(text);
    }

    /** An invocation; bare numbers become NumberValues. */
    static Value I(String name, Object... args) {
        Value[] values = new Value[args.length];
        for (int i = 0; i < args.length; i++) {
            // Any Number, Integer or Double, becomes a NumberValue through doubleValue, so 2 and
            // 0.5 work alike; every other argument is cast to Value and must already be one.
            values[i] = args[i] instanceof Number ? n(((Number) args[i]).doubleValue()) : (Value) args[i];
        }
        return new Invocation(name, Arrays.asList(values));
    }

    static Value q(Object... args) {
        return I("QUOTE", args);
    }

    static Value G(String name) {
        return I("GET", s(name));
    }

    static Value A(String name, Object value) {
        return I("ASSIGN", s(name), value);
    }

    /**
     * Everything runs in root, so a VAR declared by one e call is visible to the next call in the
     * same test.
     */
    private Value e(Value script) {
        return ev.evaluate(root, script);
    }

    private double d(Value script) {
        return ((NumberValue) e(script)).value;
    }

    /**
     * Checks both the exception type and its exact message text.
     */
    private void err(Class<? extends Throwable> type, String message, Value script) {
        assertEquals(message, assertThrows(type, () -> e(script)).getMessage());
    }

    @Test
    public void wholeScriptRunsInOrder() {
        ArrayValue script = new ArrayValue(Arrays.asList(I("VAR", s("x")), A("x", 2), I("MULTIPLY", G("x"), 21)));
        // execute runs the array's forms in order and yields the last value: x is declared, set to
        // 2, then 2 * 21 = 42.
        assertEquals(n(42), root.execute(script));
    }

    @Test
    public void arithmeticAndBitwise() {
        // ADD with a string operand concatenates ("1" + "2" = "12"); SUBTRACT converts " 5 " to 5
        // after trimming; MODULUS keeps the dividend's sign, so -5 % 3 = -2.
        assertEquals(s("12"), e(I("ADD", 1, s("2"))));
        assertEquals(n(3), e(I("ADD", 1, 2)));
        assertEquals(n(3), e(I("SUBTRACT", s(" 5 "), 2)));
        assertEquals(n(-2), e(I("MODULUS", -5, 3)));
        assertEquals(Double.NaN, d(I("MODULUS", 5, 0)), 0);
        // NEGATE 0 gives -0, which shows only through 1 / -0 = -Infinity; an empty string converts
        // to 0, "abc" to NaN.
        assertTrue(1 / d(I("NEGATE", 0)) < 0);
        assertEquals(Double.POSITIVE_INFINITY, d(I("DIVIDE", 1, 0)), 0);
        assertEquals(0, d(I("MULTIPLY", s(""), 1)), 0);
        assertEquals(Double.NaN, d(I("MULTIPLY", s("abc"), 1)), 0);
        // Array-to-string joins elements with commas and prints -0 as "0", so [Infinity, -0, 0.5,
        // NaN] becomes "Infinity,0,0.5,NaN".
        assertEquals(s("Infinity,0,0.5,NaN"), e(I("ADD", s(""),
                I("CREATE_ARRAY", I("DIVIDE", 1, 0), I("NEGATE", 0), 0.5, I("DIVIDE", 0, 0)))));

        // Shift counts use only their low 5 bits: 33 & 31 = 1 so 1 << 1 = 2, and 32 & 31 = 0
        // leaves 5 unchanged.
        assertEquals(n(2), e(I("BITWISE_LEFT_SHIFT", 1, 33)));
        assertEquals(n(5), e(I("BITWISE_LEFT_SHIFT", 5, 32)));
        // Unsigned right shift treats -1 as 0xFFFFFFFF: by 0 gives 4294967295, by 28 leaves the
        // top four bits, 15.
        assertEquals(n(4294967295.0), e(I("BITWISE_UNSIGNED_RIGHT_SHIFT", -1, 0)));
        assertEquals(n(15), e(I("BITWISE_UNSIGNED_RIGHT_SHIFT", -1, 28)));
        assertEquals(n(-4), e(I("BITWISE_RIGHT_SHIFT", -8, 1)));
        assertEquals(n(2), e(I("BITWISE_AND", 6, 3)));
        // Operands wrap modulo 2^32 into a signed int: 4294967297 becomes 1, 2147483648 becomes
        // -2147483648, -1.9 truncates to -1, and Infinity or NaN become 0.
        assertEquals(n(1), e(I("BITWISE_OR", 4294967297.0, 0)));
        assertEquals(n(-2147483648), e(I("BITWISE_OR", 2147483648.0, 0)));
        assertEquals(n(-1), e(I("BITWISE_OR", -1.9, 0)));
        assertEquals(n(0), e(I("BITWISE_OR", I("DIVIDE", 1, 0), s("x"))));
        assertEquals(n(5), e(I("BITWISE_XOR", 6, 3)));
        assertEquals(n(-1), e(I("BITWISE_NOT", 0)));
    }

    @Test
    public void comparisonsAndLogic() {
        // Comparisons return the shared Value.TRUE and Value.FALSE instances, which is why
        // assertSame is used.
        assertSame(Value.TRUE, e(I("GREATER_THAN", 2, 1)));
        assertSame(Value.TRUE, e(I("GREATER_THAN_EQUALS", 2, 2)));
        // Loose EQUALS converts operands (1 == "1", null == undefined, [1,2] == "1,2") while
        // IDENTITY_EQUALS does not; null equals only null or undefined, not 0.
        assertSame(Value.TRUE, e(I("EQUALS", 1, s("1"))));
        assertSame(Value.FALSE, e(I("IDENTITY_EQUALS", 1, s("1"))));
        assertSame(Value.TRUE, e(I("EQUALS", I("NULL"), I("UNDEFINED"))));
        assertSame(Value.FALSE, e(I("EQUALS", I("NULL"), 0)));
        assertSame(Value.TRUE, e(I("EQUALS", I("CREATE_ARRAY", 1, 2), s("1,2"))));
        // Two strings compare by characters, so "10" < "9"; a number against a string compares
        // numerically, so 10 < "9" is false; undefined turns into NaN, so every relation with it
        // is false.
        assertSame(Value.TRUE, e(I("LESS_THAN", s("10"), s("9"))));
        assertSame(Value.FALSE, e(I("LESS_THAN", 10, s("9"))));
        assertSame(Value.FALSE, e(I("LESS_THAN_EQUALS", I("UNDEFINED"), 1)));
        // Identity treats -0 and 0 as equal and NaN as unequal to itself; two separately created
        // objects are never identical.
        assertSame(Value.TRUE, e(I("IDENTITY_EQUALS", I("NEGATE", 0), 0)));
        assertSame(Value.TRUE, e(I("IDENTITY_NOT_EQUALS", I("DIVIDE", 0, 0), I("DIVIDE", 0, 0))));
        assertSame(Value.FALSE, e(I("IDENTITY_EQUALS", I("CREATE_OBJECT"), I("CREATE_OBJECT"))));

        Value zero = n(0);
        // AND hands back its falsy first operand itself and never evaluates the second, which
        // would otherwise throw "Command not found: nosuch".
        assertSame(zero, e(I("AND", zero, I("nosuch"))));
        assertEquals(s("x"), e(I("OR", s(""), s("x"))));
        // NOT yields a BooleanValue equal to true, not necessarily the shared TRUE instance.
        assertEquals(new BooleanValue(true), e(I("NOT", s(""))));
    }

    @Test
    public void variablesAndConstants() {
        // VAR evaluates to UNDEFINED; assigning a name never declared throws instead of creating
        // it.
        assertSame(Value.UNDEFINED, e(I("VAR", s("x"))));
        assertEquals(n(5), e(A("x", 5)));
        assertEquals(n(5), e(G("x")));
        err(IllegalArgumentException.class, "Attempting to assign undefined value y", A("y", 1));
        // CONST takes name/value pairs and marks each name true in root.constants; an odd count is
        // rejected.
        e(I("CONST", s("a"), 1, s("b"), 2));
        assertEquals(Map.of("a", true, "b", true), root.constants);
        err(IllegalArgumentException.class, "CONST requires an even number of arguments, found 3", I("CONST", s("c"), 1, s("d")));
        err(IllegalArgumentException.class, "Expected string for var name. got unnamed.NumberValue", I("VAR", 1));
    }

    @Test
    public void dataAndTypeof() {
        // Number 1 and string "1" become the same key "1", so the object ends up with a single
        // key.
        Iterator keys = e(I("CREATE_OBJECT", 1, s("a"), s("1"), s("b"))).keys();
        assertEquals(s("1"), keys.next());
        assertFalse(keys.hasNext());
        Value arr = e(I("CREATE_ARRAY", 1, 2, 3));
        assertEquals(n(2), e(I("GET_INDEX", arr, 1)));
        // A read past the end gives UNDEFINED; writing index 4 of a 3-element array returns 9 and
        // leaves index 3 empty, printed as nothing between commas.
        assertSame(Value.UNDEFINED, e(I("GET_INDEX", arr, 5)));
        assertEquals(n(9), e(I("SET_PROPERTY", arr, 4, 9)));
        assertEquals(s("1,2,3,,9"), e(I("ADD", arr, s(""))));
        // Strings support index reads and a length property; an index equal to the length gives
        // UNDEFINED.
        assertEquals(s("b"), e(I("GET_PROPERTY", s("abc"), 1)));
        assertSame(Value.UNDEFINED, e(I("GET_PROPERTY", s("abc"), 3)));
        assertEquals(n(3), e(I("GET_PROPERTY", s("abc"), s("length"))));
        err(IllegalArgumentException.class, "Can't set property x of undefined", I("SET_PROPERTY", I("UNDEFINED"), s("x"), 1));
        // Setting a property on a number just returns the value, whereas on undefined it throws.
        assertEquals(n(1), e(I("SET_PROPERTY", 5, s("x"), 1)));
        // A BREAK evaluated as an array element cannot be turned into a value, so building the
        // array fails.
        err(IllegalStateException.class, "Failed to evaluate array element", I("CREATE_ARRAY", I("BREAK")));
        assertEquals(n(3), e(I("EXPRESSION_LIST", 1, 2, 3)));

        // Pairs each expression with its expected typeof; null and arrays both report "object",
        // and NOT 1 yields a boolean.
        String[] types = {"undefined", "object", "number", "string", "boolean", "function", "object"};
        Value[] values = {I("UNDEFINED"), I("NULL"), n(1), s(""), I("NOT", 1), I("FN", I("UNDEFINED"), q()), I("CREATE_ARRAY")};
        for (int i = 0; i < types.length; i++) {
            assertEquals(s(types[i]), e(I("TYPEOF", values[i])));
        }
    }

    @Test
    public void branches() {
        e(I("VAR", s("x"), s("r")));
        // IF runs only the chosen quoted branch and itself evaluates to UNDEFINED even when that
        // branch assigns.
        assertSame(Value.UNDEFINED, e(I("IF", 1, q(A("x", 1)), q(A("x", 2)))));
        assertEquals(n(1), e(G("x")));
        e(I("IF", 0, q(A("x", 1)), q(A("x", 2))));
        assertEquals(n(2), e(G("x")));
        // A RETURN outside any function comes back as a ControlValue of type "return" carrying 7,
        // not an unwrapped number.
        ControlValue ret = (ControlValue) e(I("IF", 1, q(I("RETURN", 7))));
        assertEquals("return", ret.type);
        assertEquals(n(7), ret.value);
        assertEquals(s("b"), e(I("TERNARY", 0, s("a"), s("b"))));
        // BLOCK gives its body its own scope, so t declared inside is gone from root afterwards.
        e(I("BLOCK", I("VAR", s("t"))));
        assertFalse(root.has("t"));

        // Each run is {switch value, whether case two ends with BREAK, expected r}: 2 with BREAK
        // stops at "two", 2 without BREAK falls through into DEFAULT, and 9 matches neither 1 nor
        // 2 so DEFAULT runs.
        Object[][] runs = {{2, true, "two"}, {2, false, "dflt"}, {9, true, "dflt"}};
        for (Object[] run : runs) {
            Value two = (Boolean) run[1] ? q(A("r", s("two")), I("BREAK")) : q(A("r", s("two")));
            e(I("SWITCH", run[0], q(1, 2),
                    q(I("CASE", q(A("r", s("one")))), I("CASE", two), I("DEFAULT", q(A("r", s("dflt")))))));
            assertEquals(s((String) run[2]), e(G("r")));
        }
    }

    @Test
    public void loops() {
        for (String name : new String[] {"i", "s", "n", "sum"}) {
            root.declare(name, n(0));
        }
        // WHILE takes condition, update, a run-first flag and a quoted body; the body sees i
        // before the update, so s = 0 + 1 + 2 = 3 and i stops at 3.
        e(I("WHILE", I("LESS_THAN", G("i"), 3), A("i", I("ADD", G("i"), 1)), 0, q(A("s", I("ADD", G("s"), G("i"))))));
        assertEquals(Arrays.asList(n(3), n(3)), Arrays.asList(e(G("s")), e(G("i"))));
        // The condition is false from the start, but the flag 1 makes the body run once first,
        // setting s to 42.
        e(I("WHILE", 0, 0, 1, q(A("s", 42))));
        assertEquals(n(42), e(G("s")));
        e(A("i", 0));
        // FOR_LET takes the quoted loop name, condition, update and body; three passes leave n at
        // 3.
        e(I("FOR_LET", q(s("i")), I("LESS_THAN", G("i"), 3), A("i", I("ADD", G("i"), 1)), q(A("n", I("ADD", G("n"), 1)))));
        assertEquals(n(3), e(G("n")));

        Value obj = e(I("CREATE_OBJECT", s("a"), 1, s("b"), 2));
        // Keys come in insertion order, so both loops build "ab"; only plain FOR_IN leaves k in
        // root, holding the last key, "b".
        for (String loop : new String[] {"FOR_IN_LET", "FOR_IN"}) {
            root.declare("acc", s(""));
            e(I(loop, s("k"), obj, q(A("acc", I("ADD", G("acc"), G("k"))))));
            assertEquals(s("ab"), e(G("acc")));
            assertEquals(loop.equals("FOR_IN"), root.has("k"));
        }
        assertEquals(s("b"), root.lookup("k"));

        Value arr = e(I("CREATE_ARRAY", 1, 2, 3));
        Value add = A("sum", I("ADD", G("sum"), G("v")));
        // Each run is {loop, command issued when v == 2, expected sum} over [1, 2, 3]: no command
        // gives 6, BREAK leaves 1, CONTINUE skips 2 for 1 + 3 = 4; only plain FOR_OF leaves v in
        // root.
        String[][] runs = {{"FOR_OF_LET", null, "6"}, {"FOR_OF_CONST", null, "6"}, {"FOR_OF", null, "6"},
                {"FOR_OF", "BREAK", "1"}, {"FOR_OF", "CONTINUE", "4"}};
        for (String[] run : runs) {
            e(A("sum", 0));
            Value body = run[1] == null ? q(add) : q(I("IF", I("EQUALS", G("v"), 2), q(I(run[1]))), add);
            e(I(run[0], s("v"), arr, body));
            // The message run[0] + run[1], such as "FOR_OFBREAK", identifies which run failed.
            assertEquals(run[0] + run[1], n(Double.parseDouble(run[2])), e(G("sum")));
            assertEquals(run[0].equals("FOR_OF"), root.has("v"));
        }
    }

    @Test
    public void functionsAndClosures() {
        // DEFINE_FUNCTION returns a named FunctionValue and binds it in scope, so invoking "add"
        // directly calls it: 2 + 3 = 5; an UNDEFINED name binds the function under "".
        Value add = e(I("DEFINE_FUNCTION", s("add"), q(s("a"), s("b")), I("RETURN", I("ADD", G("a"), G("b")))));
        assertEquals("add", ((FunctionValue) add).name);
        assertEquals(n(5), e(I("add", 2, 3)));
        e(I("DEFINE_FUNCTION", I("UNDEFINED"), q()));
        assertTrue(root.lookup("") instanceof FunctionValue);

        e(I("VAR", s("fs")));
        // Each closure returns k: FOR_IN_LET gives every pass its own k, so fs.a returns "a",
        // while FOR_IN shares one k that ends as "b".
        for (String loop : new String[] {"FOR_IN_LET", "FOR_IN"}) {
            e(A("fs", I("CREATE_OBJECT")));
            Value fn = I("FN", I("UNDEFINED"), q(), I("RETURN", G("k")));
            e(I(loop, s("k"), I("CREATE_OBJECT", s("a"), 1, s("b"), 2), q(I("SET_PROPERTY", G("fs"), G("k"), fn))));
            assertEquals(s(loop.equals("FOR_IN") ? "b" : "a"), e(I("APPLY", G("fs"), s("a"), I("CREATE_ARRAY"))));
        }

        Value obj = e(I("CREATE_OBJECT", s("m"), I("FN", I("UNDEFINED"), q(s("x")), I("RETURN", I("MULTIPLY", G("x"), 2)))));
        // APPLY takes target, method name and an argument array: m(21) returns 21 * 2 = 42; an
        // empty name and an absent method fail differently.
        assertEquals(n(42), e(I("APPLY", obj, s("m"), I("CREATE_ARRAY", 21))));
        err(IllegalArgumentException.class, "Function name for apply is undefined", I("APPLY", obj, s(""), I("CREATE_ARRAY")));
        err(UnsupportedOperationException.class, "No method n", I("APPLY", obj, s("n"), I("CREATE_ARRAY")));

        root.declare("x", n(5));
        // With two arguments POST_INCREMENT yields the first value, 5, and evaluates the second as
        // the update, leaving x at 6.
        assertEquals(n(5), e(I("POST_INCREMENT", G("x"), A("x", I("ADD", G("x"), 1)))));
        assertEquals(n(6), e(G("x")));
        e(I("DEFINE_FUNCTION", s("big"), q(s("xs")),
                I("FOR_OF", s("v"), G("xs"), q(I("IF", I("GREATER_THAN", G("v"), 1), q(I("RETURN", G("v")))))),
                I("RETURN", 0)));
        // RETURN inside FOR_OF leaves the whole function at the first v greater than 1, giving 5
        // and never reaching RETURN 0.
        assertEquals(n(5), e(I("big", I("CREATE_ARRAY", 1, 5, 7))));
    }

    @Test
    public void dispatchAndErrors() {
        err(IllegalArgumentException.class, "Command not found: nosuch", I("nosuch"));
        root.declare("f", n(1));
        // A name bound to a non-function value is reported as an undefined function; commands
        // check their argument count too.
        err(IllegalArgumentException.class, "Function f is not defined", I("f"));
        err(IllegalArgumentException.class, "CONTINUE requires 0 arguments, found 1", I("CONTINUE", 1));
        TaggedHolder bare = new TaggedHolder(new HashMap<String, CommandHandler>(), new CommandHandler(6), 0, false);
        assertEquals("Command not found: ADD",
                assertThrows(IllegalArgumentException.class, () -> bare.evaluate(root, I("ADD", 1, 2))).getMessage());
        Value five = n(5);
        // A plain value evaluates to itself, the same instance.
        assertSame(five, e(five));
        assertThrows(NullPointerException.class, () -> ev.evaluate(null, five));

        // withArgument yields a child Scope of root that binds x to 7 locally, leaving root
        // without x.
        Scope child = new TaggedHolder(root, "x", 12, false).withArgument(n(7));
        assertSame(root, child.parent);
        assertEquals(n(7), child.lookup("x"));
        assertFalse(root.has("x"));

        // A later registration replaces the earlier handler for ADD, so ADD now goes to a handler
        // that throws UnsupportedOperationException.
        ev.register(new CommandHandler(0, ADD));
        assertThrows(UnsupportedOperationException.class, () -> e(I("ADD", 1, 2)));
    }
}
