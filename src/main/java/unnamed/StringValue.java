package unnamed;

public final class StringValue extends Value {
    public final String value;

    public StringValue(String value) {
        this.value = value;
    }

    @Override
    public Double asNumber() {
        // TODO
        throw new UnsupportedOperationException("TODO");
    }

    @Override
    public String asString() {
        return value;
    }

    @Override
    public boolean asBoolean() {
        return !value.isEmpty();
    }
}
