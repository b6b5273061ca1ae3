package unnamed;

import java.util.regex.Pattern;

/** Tokenizer for the CSS of WebVTT STYLE blocks. */
public final class CssParser {
    public static final Pattern VOICE_PATTERN = Pattern.compile("\\[voice=\"([^\"]*)\"\\]");
    public static final Pattern FONT_SIZE_PATTERN = Pattern.compile("^((?:[0-9]*\\.)?[0-9]+)(px|em|%)$");

    public final StringBuilder buffer = new StringBuilder();
    public final ByteReader cssBytes = new ByteReader();

    /** Skips spaces, tabs, line breaks and form feeds. */
    public static void skipWhitespace(ByteReader input) {
        while (input.position < input.limit && " \t\r\n\f".indexOf(input.data[input.position]) >= 0) {
            input.position++;
        }
    }

    /** Reads a run of ASCII letters, digits and "-_#."; "" when none is next. */
    public static String readIdentifier(ByteReader input, StringBuilder buffer) {
        buffer.setLength(0);
        while (input.position < input.limit) {
            final char c = (char)input.data[input.position];
            if (!(c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= '0' && c <= '9' || "-_#.".indexOf(c) >= 0)) {
                break;
            }
            buffer.append(c);
            input.position++;
        }
        return buffer.toString();
    }

    /** After whitespace: null at the end, else an identifier or a single other character. */
    public static String nextToken(ByteReader input, StringBuilder buffer) {
        skipWhitespace(input);
        if (input.position >= input.limit) {
            return null;
        }
        final String identifier = readIdentifier(input, buffer);
        return identifier.isEmpty() ? String.valueOf((char)input.data[input.position++]) : identifier;
    }
}
