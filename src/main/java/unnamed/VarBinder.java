package unnamed;

/** Binds each loop item in the scope itself, as var does. */
public final class VarBinder implements ScopeFactory {
    private final Scope scope;
    private final String name;
    public final int kind;
    public final boolean flag;

    public VarBinder(Scope scope, String name, int kind, boolean flag) {
        this.scope = scope;
        this.name = name;
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public Scope withArgument(Value value) {
        scope.declare(name, value);
        return scope;
    }
}
