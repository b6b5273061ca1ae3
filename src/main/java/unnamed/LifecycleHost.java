package unnamed;

/** A host with a lifecycle, such as a screen, that owns loaders. */
public interface LifecycleHost {
}
