package unnamed;

import java.util.List;
import java.util.Map;

/** A parsed cue; times in microseconds, id null when the cue has none. */
public final class CueInfo {
    public final String id;
    public final long startTimeUs;
    public final long endTimeUs;
    public final String text;
    public final Map<String, String> settings;
    public final List<CssStyle> styles;

    public CueInfo(String id, long startTimeUs, long endTimeUs, String text, Map<String, String> settings,
            List<CssStyle> styles) {
        this.id = id;
        this.startTimeUs = startTimeUs;
        this.endTimeUs = endTimeUs;
        this.text = text;
        this.settings = settings;
        this.styles = styles;
    }
}
