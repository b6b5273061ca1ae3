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
        // TODO
        throw new UnsupportedOperationException("TODO");
    }

    @Override
    public boolean asBoolean() {
        return value != 0 && !value.isNaN();
    }
}
