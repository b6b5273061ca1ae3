/*
 * Passes each cue of a list, in index order, to a sink.
 */
package unnamed;

public final class SubtitleOutput {
    private SubtitleOutput() {
    }

    public static void emit(CueList cues, CueSink output) {
        for (int i = 0; i < cues.size(); i++) {
            output.accept(cues.get(i));
        }
    }
}
