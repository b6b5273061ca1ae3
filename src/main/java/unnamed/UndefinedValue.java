/*
 * Represents a script's undefined: NaN as a number, "undefined" as text, and false as truth.
 */
package unnamed;

public final class UndefinedValue extends Value {
    @Override
    public Double asNumber() {
        return Double.NaN;
    }

    @Override
    public String asString() {
        return "undefined";
    }

    @Override
    public boolean asBoolean() {
        return false;
    }
}
