/*
 * Supplies an object when asked; a composite service keeps one.
 */
package unnamed;

public interface InstanceSource {
    Object get();
}
