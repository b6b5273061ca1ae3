package unnamed;

/** A loaded ad. */
public class AdResponse {
}
