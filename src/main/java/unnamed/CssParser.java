package unnamed;

import java.util.regex.Pattern;

/** Tokenizer for the CSS of WebVTT STYLE blocks. */
public final class CssParser {
    public static final Pattern VOICE_PATTERN = Pattern.compile("\\[voice=\"([^\"]*)\"\\]");
    public static final Pattern FONT_SIZE_PATTERN = Pattern.compile("^((?:[0-9]*\\.)?[0-9]+)(px|em|%)$");

    public final StringBuilder buffer = new StringBuilder();
    public final ByteReader cssBytes = new ByteReader();

    public static void skipWhitespace(ByteReader input) {
        // TODO
        throw new UnsupportedOperationException("TODO");
    }

    public static String readIdentifier(ByteReader input, StringBuilder buffer) {
        // TODO
        throw new UnsupportedOperationException("TODO");
    }

    public static String nextToken(ByteReader input, StringBuilder buffer) {
        // TODO
        throw new UnsupportedOperationException("TODO");
    }
}
