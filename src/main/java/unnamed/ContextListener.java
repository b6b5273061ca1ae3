package unnamed;

import android.content.Context;

/** Called once when the activity's context is ready; nothing needs it yet. */
public final class ContextListener {
    public ContextListener(BaseCompatActivity activity) {
    }

    public void onContextAvailable(Context context) {
    }
}
