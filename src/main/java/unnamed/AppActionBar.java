package unnamed;

/** The action bar that BaseCompatActivity.getSupportActionBar returns. */
public final class AppActionBar {
    /** An ActionBarImpl. */
    public Object decorToolbar;
}
