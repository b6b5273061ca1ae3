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

    /** The stored model of the class, or a new one from the factory, stored under the class name. */
    public Object get(Class modelClass) {
        final String key = modelClass.getName();
        Object model = store.get(key);
        if (!modelClass.isInstance(model)) {
            model = factory.create(modelClass);
            store.put(key, model);
        }
        return model;
    }
}
