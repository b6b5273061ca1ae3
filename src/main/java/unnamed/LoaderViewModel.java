package unnamed;

/** The loaders of one host. */
public final class LoaderViewModel {
    public static final ModelProvider.Factory FACTORY = modelClass -> new LoaderViewModel();

    public final LoaderArray loaders = new LoaderArray();
}
