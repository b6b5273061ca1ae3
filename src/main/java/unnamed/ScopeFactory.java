package unnamed;

/** Binds a value in a scope, as the loop commands do for each item. */
public interface ScopeFactory {
    Scope withArgument(Value value);
}
