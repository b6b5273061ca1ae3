package unnamed;

/** Gives the model of a class from a store, creating it there on first use. */
public final class ModelProvider {
    public interface Factory {
        Object create(Class modelClass);
    }

    private final ModelStore store;
    private final Factory factory;

    public ModelProvider(ModelStore store, Factory factory) {
        this.store = store;
        this.factory = factory;
    }

    public Object get(Class modelClass) {
        // TODO
        throw new UnsupportedOperationException("TODO");
    }
}
