package unnamed;

/** A finished task, as handed to a completion listener. */
public class CompletedTask {
}
