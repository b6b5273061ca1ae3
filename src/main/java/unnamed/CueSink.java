package unnamed;

/** Receives the parsed cues, one call per cue. */
public interface CueSink {
    void accept(CueInfo cue);
}
