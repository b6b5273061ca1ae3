package unnamed;

import androidx.appcompat.widget.Toolbar;

/** The bar's toolbar and title state; titleSet keeps the window title from replacing title. */
public final class ActionBarImpl {
    public boolean titleSet;
    public Toolbar toolbar;
    public CharSequence title;
    public int displayOptions;
}
