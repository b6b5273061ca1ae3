package unnamed;

/** Animation info of a view holder. */
public class HolderInfo {
}
