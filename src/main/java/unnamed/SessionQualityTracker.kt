/*
 * Keeps one ad session's quality record in memory, stores snapshots of it in dataSource and hands
 * records to eventSink. startSession creates the builder; startAd, endAd, recordTime and
 * recordDuration edit it; completeSession or finishSession closes it, stores it, sends it and
 * deletes the stored copy once the send succeeds. processData sends every stored record and drops
 * each one that was sent. timingMutex guards the builder and sessionActive, adMutex guards
 * adActive, and dataMutex serializes dataSource writes. startSession must run first, since the
 * builder is lateinit.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class SessionQualityTracker(
    private val dataSource: DataSource,
    appExecutors: AppExecutors,
    val eventSink: QualityEventSink,
    adConfig: AdConfig
) {
    /**
     * Read and written only under timingMutex, where it blocks a second startSession.
     */
    private var sessionActive = false

    /**
     * Until the first startSession, any method that touches this throws
     * UninitializedPropertyAccessException. After a session ends it still holds the old builder
     * until the next startSession replaces it.
     */
    private lateinit var adQualityDataBuilder: QualityDataBuilder

    /**
     * Guarded by adMutex so startAd and endAd alternate: a second startAd before endAd, or an
     * endAd with no open ad, returns at once.
     */
    private var adActive = false

    private val scope: CoroutineScope
    private val sessionState: SessionState

    init {
        val dispatcher = appExecutors.executorService.asCoroutineDispatcher()
        scope = CoroutineScope(dispatcher)
        sessionState = SessionState().apply { mutex = Mutex() }
    }

    private val timingMutex = Mutex()
    private val adMutex = Mutex()
    private val dataMutex = Mutex()

    suspend fun fetchData() {
        dataMutex.withLock {
            // request maps the current stored value to a new one, here a copy with its quality
            // entries cleared.
            dataSource.request { it.toBuilder().clearQualityData().build() }
        }
    }

    /**
     * Wait time is currentTime minus start time minus accumulated duration, e.g. 20000 - 5000 -
     * 3000 = 12000.
     */
    suspend fun recordDuration(currentTime: Long) {
        timingMutex.withLock {
            adQualityDataBuilder.apply {
                prepare()
                getMessage().setWaitTime(currentTime - getMessage().startTime() - getMessage().duration())
            }
        }
    }

    suspend fun persist(snapshot: QualityData? = null) {
        // Unless given a record, takes a snapshot under timingMutex and releases it before taking
        // dataMutex, so this path never holds both locks at once. Entries are keyed by session id,
        // so repeated calls overwrite the same entry.
        val data = snapshot ?: timingMutex.withLock { adQualityDataBuilder.build() }
        dataMutex.withLock {
            dataSource.request { it.toBuilder().putQualityData(data.sessionId(), data).build() }
        }
    }

    /**
     * Reads under dataMutex, then releases it, so eventSink.send never runs while dataMutex is
     * held.
     */
    suspend fun processData() {
        val dataResult = dataMutex.withLock {
            dataSource.data.firstOrNull()
        }

        if (dataResult != null && dataResult.size() != 0) {
            for (entry in dataResult.qualityData().entries) {
                val builder = entry.value.toBuilder()
                val value = entry.value
                val lastTimestamp = value.timestamps()?.lastOrNull()
                // Flag entries that went over their count or have been idle for more than 5 s.
                val overCount = value.count() > value.maxCount() && !value.isCountExempt()
                // Example: latestTime 20000 and last timestamp 14000 give 6000 > 5000, so the
                // entry is flagged.
                val stale = lastTimestamp != null && value.latestTime() - lastTimestamp > 5000L
                if (overCount || stale) {
                    builder.prepare()
                    builder.getMessage().setFlagged(true)
                }
                // Every entry is sent, flagged or not. A sent entry is removed unless it was stored
                // again after it was read; an unsent one stays for the next call.
                if (eventSink.send(builder.build())) dataMutex.withLock {
                    dataSource.request {
                        if (it.qualityData()[entry.key] !== value) it
                        else it.toBuilder().removeQualityData(entry.key).build()
                    }
                }
            }
        }
    }

    suspend fun startSession(sessionId: String) {
        val now = System.currentTimeMillis()
        timingMutex.withLock {
            if (sessionActive) return@withLock
            sessionActive = true
            adQualityDataBuilder = QualityData.newBuilder().toBuilder()
            adQualityDataBuilder.apply {
                prepare()
                getMessage().setSessionId(sessionId)
                prepare()
                getMessage().setCreatedAt(now)
            }
        }
    }

    suspend fun startAd() {
        // The check and the flip of adActive happen in one locked step, so two concurrent callers
        // cannot both proceed.
        val proceed = adMutex.withLock {
            if (adActive) return@withLock false
            adActive = true
            true
        }

        if (!proceed) return

        val startTime = System.currentTimeMillis()

        timingMutex.withLock {
            adQualityDataBuilder.apply {
                prepare()
                getMessage().setAdStart(startTime)
            }
        }

        // Both calls take timingMutex themselves, so they must come after the block above releases
        // it, because kotlinx Mutex is not reentrant.
        recordDuration(startTime)
        persist()
    }

    suspend fun endAd() {
        val proceed = adMutex.withLock {
            if (!adActive) return@withLock false
            adActive = false
            true
        }

        if (!proceed) return

        val endTime = System.currentTimeMillis()

        timingMutex.withLock {
            val builder = adQualityDataBuilder

            // Clears the recent list and counts a burst if the last recent time is under 5 s
            // before endTime, e.g. 12000 - 9000 = 3000 increments burstCount.
            if (builder.getMessage().recentCount() > 0) {
                val recent = builder.getMessage().recentTimes()
                val sinceLastRecent = endTime - recent.last()
                builder.prepare()
                builder.getMessage().clearRecent()

                if (sinceLastRecent < 5000L) {
                    val prevBurstCount = builder.getMessage().burstCount()
                    builder.prepare()
                    builder.getMessage().setBurstCount(prevBurstCount + 1)
                }
            }

            // Adds the time since the last timestamp to duration, e.g. prior 3000 with last
            // timestamp 10000 and endTime 12500 gives 5500.
            if (builder.getMessage().count() > 0) {
                val times = builder.getMessage().timestamps()
                val sinceLastTimestamp = endTime - times.last()
                val prevDuration = builder.getMessage().duration()
                builder.prepare()
                builder.getMessage().setDuration(prevDuration + sinceLastTimestamp)
            }

            builder.prepare()
            builder.getMessage().setEndTime(endTime)
        }
    }

    suspend fun completeSession() {
        // sessionActive is cleared and the builder taken under the lock, so only the first of
        // completeSession and finishSession proceeds, and a session started meanwhile keeps its
        // own builder.
        lateinit var ended: QualityDataBuilder
        val shouldComplete = timingMutex.withLock {
            if (sessionActive) {
                sessionActive = false
                ended = adQualityDataBuilder
                true
            } else {
                false
            }
        }
        if (!shouldComplete) return

        val completedNow = System.currentTimeMillis()

        // Edits the local reference taken above, so a builder from a session started in between is
        // left alone.
        val data = timingMutex.withLock {
            ended.apply {
                prepare()
                getMessage().setWaitTime(completedNow - getMessage().startTime() - getMessage().duration())
                prepare()
                getMessage().setCompleteTime(completedNow)
            }.build()
        }
        // The record is stored before sending, so a failed send leaves it for processData to send
        // later.
        persist(data)

        // On success the stored copy is deleted by session id.
        if (eventSink.send(data)) {
            reportSession(data.sessionId())
        }
    }

    /**
     * Follows the same steps as completeSession but sets a finish time and marks the record
     * finished.
     */
    suspend fun finishSession() {
        lateinit var ended: QualityDataBuilder
        val shouldFinish = timingMutex.withLock {
            if (sessionActive) {
                sessionActive = false
                ended = adQualityDataBuilder
                true
            } else {
                false
            }
        }
        if (!shouldFinish) return

        val finishedNow = System.currentTimeMillis()

        // The lock is taken again here because it was released after the sessionActive check.
        val data = timingMutex.withLock {
            ended.apply {
                prepare()
                getMessage().setWaitTime(finishedNow - getMessage().startTime() - getMessage().duration())
                prepare()
                getMessage().setFinishTime(finishedNow)
                prepare()
                getMessage().markFinished()
            }.build()
        }
        persist(data)

        if (eventSink.send(data)) {
            reportSession(data.sessionId())
        }
    }

    suspend fun recordTime() {
        // The time is read before the lock, so waiting for timingMutex does not delay it.
        val recordTime = System.currentTimeMillis()
        timingMutex.withLock {
            adQualityDataBuilder.apply {
                prepare()
                getMessage().setLastRecord(recordTime)
            }
        }
    }

    /**
     * Deletes the entry for this id no matter what it holds, so a newer snapshot under the same id
     * is deleted too.
     */
    suspend fun reportSession(sessionId: String) {
        dataMutex.withLock {
            dataSource.request { it.toBuilder().removeQualityData(sessionId).build() }
        }
    }
}
