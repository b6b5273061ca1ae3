/*
 * Wraps a Java string as a script value and converts it to a number, text and truth.
 */
package unnamed;

public final class StringValue extends Value {
    public final String value;

    public StringValue(String value) {
        this.value = value;
    }

    @Override
    public Double asNumber() {
        // Surrounding blanks are ignored, "" gives 0, and text that is no number gives NaN.
        String text = value.trim();
        try {
            // For example, " 42 " trims to "42" and gives 42.0, "  " trims to empty and gives 0.0,
            // and "4x" throws and gives NaN.
            return text.isEmpty() ? 0.0 : Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    @Override
    public String asString() {
        return value;
    }

    @Override
    public boolean asBoolean() {
        // Only the empty string is false, so " " and "0" are true.
        return !value.isEmpty();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof StringValue && ((StringValue) other).value.equals(value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }
}
