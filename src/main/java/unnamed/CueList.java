/*
 * Freezes a copy of the given cues into an unmodifiable list, with read-only size and index
 * access.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The cues of one document, in file order. */
public final class CueList {
    private final List<CueInfo> cues;

    public CueList(List<CueInfo> cues) {
        // Copying first means later edits to the caller's list don't show here.
        this.cues = Collections.unmodifiableList(new ArrayList<>(cues));
    }

    public int size() {
        return cues.size();
    }

    public CueInfo get(int index) {
        return cues.get(index);
    }
}
