package unnamed;

/** A banner ad's lifecycle. */
public interface AdManager {
    void pause();

    void resume();

    void destroy();
}
