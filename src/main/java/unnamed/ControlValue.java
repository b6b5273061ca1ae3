package unnamed;

/** A break, continue or return, with the value it carries. */
public final class ControlValue extends Value {
    public final String type;
    public final Value value;

    public ControlValue(String type, Value value) {
        this.type = type;
        this.value = value;
    }

    @Override
    public Double asNumber() {
        // TODO
        throw new UnsupportedOperationException("TODO");
    }

    @Override
    public String asString() {
        // TODO
        throw new UnsupportedOperationException("TODO");
    }

    @Override
    public boolean asBoolean() {
        // TODO
        throw new UnsupportedOperationException("TODO");
    }
}
