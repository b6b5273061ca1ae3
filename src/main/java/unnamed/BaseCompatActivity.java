package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

/**
 * Activity base: a Toolbar above the layout serves as the action bar (the options menu sits in its
 * overflow), and a saved-state registry collects bundles for onSaveInstanceState.
 */
public class BaseCompatActivity extends Activity {

    /** Owner of the saved-state registry. */
    public static final class SavedStateController {
        public final Object registry = new StateRegistry();
    }

    public final SavedStateController savedStateController = new SavedStateController();
    public final ArrayList<ContextListener> contextListeners = new ArrayList<>();
    public AppActionBar supportActionBar;

    public final void addOnContextAvailableListener(ContextListener listener) {
        contextListeners.add(listener);
    }

    /** Null until setContentView has made the bar. */
    public final AppActionBar getSupportActionBar() {
        return supportActionBar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        for (ContextListener listener : contextListeners) listener.onContextAvailable(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        root.addView(toolbar, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        getLayoutInflater().inflate(layoutResID, root, true);
        super.setContentView(root);
        setActionBar(toolbar);

        ActionBarImpl bar = new ActionBarImpl();
        bar.toolbar = toolbar;
        bar.title = getTitle();
        bar.displayOptions = getActionBar().getDisplayOptions();
        supportActionBar = new AppActionBar();
        supportActionBar.decorToolbar = bar;
    }

    /**
     * The framework hands the window title to the bar from onPostCreate; a title the app has set
     * is put back after it.
     */
    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        ActionBarImpl bar = supportActionBar == null ? null : (ActionBarImpl) supportActionBar.decorToolbar;
        if (bar != null && bar.titleSet) bar.toolbar.setTitle(bar.title);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ((StateRegistry) savedStateController.registry).saveTo(outState);
    }
}
