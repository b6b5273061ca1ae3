/*
 * Holds one pool size, fixed at construction.
 */
package unnamed;

public final class PoolFactory {
    public final int size;

    public PoolFactory(int size) {
        this.size = size;
    }
}
