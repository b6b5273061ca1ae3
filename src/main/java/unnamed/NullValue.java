/*
 * The script null: it converts to 0.0, the string "null" and false.
 */
package unnamed;

public final class NullValue extends Value {
    @Override
    public Double asNumber() {
        return 0.0;
    }

    @Override
    public String asString() {
        return "null";
    }

    @Override
    public boolean asBoolean() {
        return false;
    }
}
