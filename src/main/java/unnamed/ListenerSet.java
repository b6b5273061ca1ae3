package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Completion callbacks, changed only under lock. */
public final class ListenerSet {
    public final Object lock = new Object();
    public final List<CompletionCallback> listeners = new ArrayList<>();
}
