package unnamed;

/** The configuration of an ad service. */
public class ServiceConfig {
}
