package unnamed

import java.util.concurrent.Executor

/** Holds the executor that the tracker's coroutines run on. */
class AppExecutors(val executorService: Executor)
