/*
 * Wraps a Boolean as a script value. It converts to 1.0 or 0.0, to "true" or "false", and to
 * itself as a truth value. equals and hashCode go by the wrapped Boolean, so two instances holding
 * true are equal and hash alike. A null value makes the conversions and hashCode throw
 * NullPointerException.
 */
package unnamed;

public final class BooleanValue extends Value {
    public final Boolean value;

    public BooleanValue(Boolean value) {
        this.value = value;
    }

    @Override
    public Double asNumber() {
        return value ? 1.0 : 0.0;
    }

    @Override
    public String asString() {
        return value.toString();
    }

    @Override
    public boolean asBoolean() {
        return value;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof BooleanValue && ((BooleanValue) other).value.equals(value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }
}
