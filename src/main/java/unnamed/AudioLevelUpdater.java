/*
 * A self-rescheduling poll for the level meter. Each run reads the recorder's peak amplitude since
 * the last call, shows it, and posts itself again on uiHandler. Once recording has stopped or the
 * recorder is gone, it zeroes the meter and stops posting, which ends the loop.
 */
package unnamed;

import com.ralnevex.headphoneleftrighttest.MainActivity;

/** Kind 12: moves the level meter with the recorder's amplitude every levelUpdateDelayMs while recording. */
public final class AudioLevelUpdater implements Runnable {
    public final int kind;
    public final MainActivity activity;

    public AudioLevelUpdater(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        MainActivity a = activity;
        if (a.isRecording && a.mediaRecorder != null) {
            a.audioLevelView.setLevel(a.mediaRecorder.getMaxAmplitude());
            a.uiHandler.postDelayed(this, a.levelUpdateDelayMs);
        } else {
            a.audioLevelView.setLevel(0);
        }
    }
}
