package unnamed;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Parses one WebVTT cue from its timing line on. */
public final class CueParser {
    /** group 1 start, group 2 end, group 3 settings. */
    public static final Pattern CUE_HEADER_PATTERN = Pattern.compile("^(\\S+)\\s+-->\\s+(\\S+)(.*)?$");

    private CueParser() {
    }

    public static CueInfo parseCue(String id, Matcher timing, ByteReader reader, List<CssStyle> styles) {
        // TODO
        throw new UnsupportedOperationException("TODO");
    }
}
