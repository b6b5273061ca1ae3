/*
 * Carries a break, continue or return signal out of statement execution so loops and calls can
 * stop early, while reading it in an expression reads its carried value.
 */
package unnamed;

/** A break, continue or return, with the value it carries. */
public final class ControlValue extends Value {
    public final String type;
    public final Value value;

    public ControlValue(String type, Value value) {
        this.type = type;
        this.value = value;
    }

    /**
     * Each conversion goes to the carried value, so a signal built with a null value fails when
     * read.
     */
    @Override
    public Double asNumber() {
        return value.asNumber();
    }

    @Override
    public String asString() {
        return value.asString();
    }

    @Override
    public boolean asBoolean() {
        return value.asBoolean();
    }
}
