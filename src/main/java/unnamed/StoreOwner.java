/*
 * Declares one getter that yields the owner's ModelStore.
 */
package unnamed;

public interface StoreOwner {
    ModelStore getStore();
}
