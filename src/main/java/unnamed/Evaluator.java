/*
 * Turns a value into its result within the given scope.
 */
package unnamed;

public interface Evaluator {
    Value evaluate(Scope scope, Value value);
}
