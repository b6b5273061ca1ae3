/*
 * A script number wrapping a double, with JavaScript-like conversions to string and boolean and
 * equality by numeric value.
 */
package unnamed;

public final class NumberValue extends Value {
    public final Double value;

    public NumberValue(double value) {
        this.value = value;
    }

    @Override
    public Double asNumber() {
        return value;
    }

    @Override
    public String asString() {
        // Integral values print without ".0", and -0 prints "0", as in JavaScript.
        double v = value;
        return v == (long) v ? Long.toString((long) v) : Double.toString(v);
    }

    @Override
    public boolean asBoolean() {
        // NaN, 0 and -0 are all false; every other number is true.
        return value != 0 && !value.isNaN();
    }

    /** As JavaScript's ===: NaN equals nothing, and 0 equals -0. */
    @Override
    public boolean equals(Object other) {
        return other instanceof NumberValue && ((NumberValue) other).value.doubleValue() == value;
    }

    @Override
    public int hashCode() {
        // Since -0 == 0 is true, both zeros hash as 0.0, matching equals, which treats them as
        // equal.
        return Double.hashCode(value == 0 ? 0.0 : value);
    }
}
