package unnamed;

/** A view holder; compared by identity. */
public class ItemHolder {
}
