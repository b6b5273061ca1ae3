/*
 * Declares one method that creates a service and returns it as Object.
 */
package unnamed;

public interface ServiceFactory {
    Object createService();
}
