package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

// Stand-in for the system's measurement service: keeps each trigger it is given and reports success.
public class MeasurementBackend {
    /** Told on the executor how a registration ended; failure is null on success. */
    public interface Outcome {
        void done(Exception failure);
    }

    public final List<Object> registered = new ArrayList<>();

    public void registerTrigger(Object entry, Executor executor, Outcome outcome) {
        registered.add(entry);
        executor.execute(() -> outcome.done(null));
    }
}
