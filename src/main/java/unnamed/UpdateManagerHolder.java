package unnamed;

/** The update component, made once per process; the class is the lock. */
public final class UpdateManagerHolder {
    public static UpdateComponent instance;

    private UpdateManagerHolder() {
    }
}
