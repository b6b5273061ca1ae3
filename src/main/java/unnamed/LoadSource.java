package unnamed;

/** Where a load came from. */
public class LoadSource {
}
