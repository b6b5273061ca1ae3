package unnamed

import java.util.concurrent.ExecutorService

/** Holds the executor that the tracker's coroutines run on. */
class AppExecutors(val executorService: ExecutorService)
