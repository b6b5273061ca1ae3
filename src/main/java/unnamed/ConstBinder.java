package unnamed;

/** Binds each loop item as a constant in a child scope of its own. */
public final class ConstBinder implements ScopeFactory {
    private final Scope scope;
    private final String name;

    public ConstBinder(Scope scope, String name) {
        this.scope = scope;
        this.name = name;
    }

    @Override
    public Scope withArgument(Value value) {
        Scope child = scope.createChild();
        child.declare(name, value);
        child.constants.put(name, Boolean.TRUE);
        return child;
    }
}
