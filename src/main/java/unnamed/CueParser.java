package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Parses one WebVTT cue from its timing line on. */
public final class CueParser {
    /** group 1 start, group 2 end, group 3 settings. */
    public static final Pattern CUE_HEADER_PATTERN = Pattern.compile("^(\\S+)\\s+-->\\s+(\\S+)(.*)?$");

    /** [hours:]mm:ss.ttt */
    private static final Pattern TIME = Pattern.compile("(?:(\\d+):)?(\\d{2}):(\\d{2})\\.(\\d{3})");

    private CueParser() {
    }

    /**
     * Reads the cue text up to and including the next empty line (or the end), then builds the
     * cue: tags removed, entities decoded, lines joined with '\n'. Null for a bad timestamp.
     */
    public static CueInfo parseCue(String id, Matcher timing, ByteReader reader, List<CssStyle> styles) {
        final StringBuilder text = new StringBuilder();
        String line;
        for (int i = 0; (line = reader.readLine(StandardCharsets.UTF_8)) != null && !line.isEmpty(); i++) {
            text.append(i == 0 ? "" : "\n").append(line);
        }
        final long start = toUs(timing.group(1));
        final long end = toUs(timing.group(2));
        if (start < 0 || end < 0) {
            return null;
        }
        final Map<String, String> settings = new HashMap<>();
        for (String setting : String.valueOf(timing.group(3)).trim().split("\\s+")) {
            final int colon = setting.indexOf(':');
            if (colon > 0) {
                settings.put(setting.substring(0, colon), setting.substring(colon + 1));
            }
        }
        final String plain = text.toString().replaceAll("<[^>]*>", "").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&nbsp;", "\u00A0").replace("&amp;", "&");
        return new CueInfo(id, start, end, plain, settings, styles);
    }

    /** The time in microseconds, or -1 when it is malformed. */
    private static long toUs(String time) {
        final Matcher m = TIME.matcher(time);
        if (!m.matches()) {
            return -1;
        }
        final long hours = m.group(1) == null ? 0 : Long.parseLong(m.group(1));
        final long seconds = (hours * 60 + Long.parseLong(m.group(2))) * 60 + Long.parseLong(m.group(3));
        return (seconds * 1000 + Long.parseLong(m.group(4))) * 1000;
    }
}
