/*
 * A FrameLayout banner that builds its content once, in the constructor, and afterwards only
 * records lifecycle state. pause, resume and destroy just set the paused and destroyed flags.
 * destroy does not detach the view, so callers such as AdLoadRunnable remove it from its container
 * themselves.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralnevex.headphoneleftrighttest.R;

/** Stands in for the ad network's banner view (no ad network here): a solid strip with the word "Ad". */
public final class AdManagerBase extends FrameLayout implements AdManager {
    public boolean paused;
    public boolean destroyed;

    public AdManagerBase(Context context) {
        super(context);
        TextView label = new TextView(context);
        label.setText("Ad");
        label.setGravity(Gravity.CENTER);
        label.setTextColor(context.getColor(R.color.ad_text));
        label.setBackgroundColor(context.getColor(R.color.ad_strip));
        // Converts 50 dp to pixels. At density 2.0 the strip is 100 px tall; at 2.75 it is
        // Math.round(137.5) = 138 px.
        int height = Math.round(50 * context.getResources().getDisplayMetrics().density);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, height));
    }

    @Override
    public void pause() {
        paused = true;
    }

    @Override
    public void resume() {
        paused = false;
    }

    @Override
    public void destroy() {
        destroyed = true;
    }
}
