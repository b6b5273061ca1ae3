/*
 * Creates each MediaRecorder with the context-taking constructor; each call returns a new
 * recorder.
 */
package unnamed;

import android.content.Context;
import android.media.MediaRecorder;

public final class RecorderFactory {
    private RecorderFactory() {
    }

    /** API 31 and up. */
    public static MediaRecorder create(Context context) {
        return new MediaRecorder(context);
    }
}
