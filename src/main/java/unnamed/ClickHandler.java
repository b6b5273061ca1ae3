/*
 * One click listener class serves five MainActivity buttons, chosen by kind, and works directly on
 * the activity's public fields. Recording toggles on isRecording. Stopping releases the recorder,
 * resets the button text, cancels the level polling and zeroes the meter. Playback builds a fresh
 * MediaPlayer over outputFile on each click. Subscribing starts the billing flow with the first
 * offer in productDetails.
 */
package unnamed;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;

import com.ralnevex.headphoneleftrighttest.MainActivity;
import com.ralnevex.headphoneleftrighttest.R;

import java.io.IOException;

/**
 * Buttons: 0 restore purchases, 1 cancel subscription (the store's subscriptions page), 2 record /
 * stop, 3 play the recording, 4 subscribe.
 */
public final class ClickHandler implements View.OnClickListener {
    public final MainActivity activity;
    public final int kind;

    public ClickHandler(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        MainActivity a = activity;
        switch (kind) {
            case 0:
                a.queryPurchases();
                break;
            case 1:
                a.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                        "https://play.google.com/store/account/subscriptions?sku=ads_hidden&package="
                                + a.getPackageName())));
                break;
            case 2:
                if (a.isRecording) {
                    // stop must come before release. Nulling mediaRecorder and clearing
                    // isRecording also make any pending AudioLevelUpdater run zero the meter
                    // instead of posting itself again.
                    a.mediaRecorder.stop();
                    a.mediaRecorder.release();
                    a.mediaRecorder = null;
                    a.isRecording = false;
                    a.recordButton.setText(R.string.record);
                    a.uiHandler.removeCallbacks(a.audioLevelRunnable);
                    a.audioLevelView.setLevel(0);
                } else if (PermissionHelper.checkSelfPermission(a, "android.permission.RECORD_AUDIO") == 0) {
                    a.startRecording();
                } else {
                    PermissionHelper.requestPermissions(a, new String[] {"android.permission.RECORD_AUDIO"},
                            a.audioPermissionRequestCode);
                }
                break;
            case 3:
                // The click does nothing before any recording exists or while a recording is in
                // progress.
                if (a.outputFile == null || a.isRecording) break;
                // The previous player is released before a new one replaces it, so repeated taps
                // don't leave earlier players holding their resources.
                if (a.mediaPlayer != null) a.mediaPlayer.release();
                a.mediaPlayer = new MediaPlayer();
                try {
                    a.mediaPlayer.setDataSource(a.outputFile.getAbsolutePath());
                    a.mediaPlayer.prepare();
                    a.mediaPlayer.start();
                } catch (IOException e) {
                    // If setDataSource or prepare fails, the error is reported and the click ends;
                    // the new player stays assigned but is never started.
                    ErrorLog.report("Playback failed: " + e);
                }
                break;
            case 4:
                // Precondition: productDetails is already loaded and has at least one subscription
                // offer.
                ProductDetail offer = (ProductDetail) a.productDetails.subscriptionOfferDetails.get(0);
                a.billingClient.launchBillingFlow(a, a.productDetails, offer.offerToken);
                break;
        }
    }
}
