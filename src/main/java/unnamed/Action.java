/*
 * A one-method callback: dispatchAction takes no arguments and returns nothing.
 */
package unnamed;

public interface Action {
    void dispatchAction();
}
