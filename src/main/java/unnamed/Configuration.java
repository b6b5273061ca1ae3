package unnamed;

/** The configuration of a composite service. */
public class Configuration {
}
