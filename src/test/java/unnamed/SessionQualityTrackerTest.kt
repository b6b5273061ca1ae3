/*
 * Checks SessionQualityTracker's session lifecycle and the records it persists in a DataSource and
 * hands to a QualityEventSink. The sink lambda appends each QualityData to sent and returns
 * accept, so a test flips accept to decide whether a record counts as delivered and is removed
 * from storage or stays stored. Work runs through a single-thread executor wrapped in
 * AppExecutors, and stored() reads one snapshot of the persisted map.
 */
package unnamed

import java.util.concurrent.Executors
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.yield
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test

class SessionQualityTrackerTest {
    private val executor = Executors.newSingleThreadExecutor()
    private val source = DataSource()
    private val sent = ArrayList<QualityData>()
    private var accept = true
    private val tracker = SessionQualityTracker(
        source, AppExecutors(executor), QualityEventSink { sent.add(it); accept }, AdConfig())

    /**
     * Shuts the executor down so its thread does not outlive the test.
     */
    @After fun stop() = executor.shutdown()

    /**
     * first() takes one emission of the flow; runBlocking lets non-suspending code read it.
     */
    private fun stored() = runBlocking { source.data.first().qualityData() }

    @Test fun completedSessionIsSentWithItsTimesAndRemovedWhenSent() = runBlocking {
        val before = System.currentTimeMillis()
        tracker.startSession("s1")
        tracker.startAd()
        val early = stored().getValue("s1") // startAd persists the record
        tracker.recordTime()
        tracker.endAd()
        tracker.completeSession()
        val after = System.currentTimeMillis()

        // single() also asserts that exactly one record was sent.
        val r = sent.single()
        assertEquals("s1", r.sessionId())
        // startTime lies between the test's start and the last timestamp, and completeTime between
        // endTime and the moment after completeSession.
        assertTrue(r.startTime() in before..r.timestamps().last())
        assertTrue(r.completeTime in r.endTime..after)
        assertEquals(1, r.count())
        // endAd: time since the last record is added to the duration; a recent time < 5 s old is a burst.
        assertEquals(r.endTime - r.timestamps().last(), r.duration())
        assertEquals(1, r.burstCount())
        assertEquals(0, r.recentCount())
        // waitTime is the session's span minus ad time: completeTime − startTime − duration.
        assertEquals(r.completeTime - r.startTime() - r.duration(), r.waitTime)
        assertEquals(r.completeTime, r.latestTime())
        assertFalse(r.finished)
        // The sink accepted the record, so it was removed from storage.
        assertTrue(stored().isEmpty())
        // A built record never changes afterwards.
        assertEquals(0, early.count())
        assertEquals(0L, early.completeTime)

        // A session started between completeSession's two lock sections keeps its own builder.
        sent.clear()
        tracker.startSession("s2")
        // Reads the private timingMutex by reflection so the test can hold it; renaming the field
        // breaks this lookup.
        val lock = SessionQualityTracker::class.java.getDeclaredField("timingMutex")
            .apply { isAccessible = true }.get(tracker) as Mutex
        lock.lock()
        val done = launch { tracker.completeSession() }
        launch { tracker.startSession("s3") } // queued behind completeSession's first section
        // yield lets both launched coroutines start on runBlocking's thread and suspend on the
        // held mutex in launch order before it is released.
        yield()
        lock.unlock()
        done.join()
        assertEquals("s2", sent.single().sessionId())
    }

    @Test fun finishedSessionIsKeptWhenNotSentAndEndsOnce() = runBlocking {
        // The sink now rejects every record, so a sent record is not removed.
        accept = false
        tracker.startSession("s1")
        val before = System.currentTimeMillis()
        tracker.finishSession()
        val after = System.currentTimeMillis()
        // The second finishSession and the following completeSession add no send, as sent.single()
        // shows.
        tracker.finishSession()
        tracker.completeSession()

        val r = sent.single()
        assertTrue(r.finished)
        assertTrue(r.finishTime in before..after)
        // With no ad time, waitTime is simply finishTime − startTime, and completeTime stays 0.
        assertEquals(r.finishTime - r.startTime(), r.waitTime)
        assertEquals(0L, r.completeTime)
        assertTrue(stored().getValue("s1").finished)
    }

    @Test fun guardsOnStartEndAdAndMissingSession() = runBlocking {
        // Before any startSession, recordTime reads a lateinit property that was never set, which
        // Kotlin reports as UninitializedPropertyAccessException.
        try {
            tracker.recordTime()
            fail()
        } catch (e: UninitializedPropertyAccessException) {
        }
        tracker.startSession("a")
        tracker.startSession("b") // ignored
        tracker.recordTime()
        tracker.endAd() // no startAd: ignored
        tracker.completeSession()

        val r = sent.single()
        assertEquals("a", r.sessionId())
        assertEquals(0L, r.duration())
        assertEquals(0, r.burstCount())
        // Without startAd the record counts as recent, not burst, and duration and endTime stay 0.
        assertEquals(1, r.recentCount())
        assertEquals(0L, r.endTime)
    }

    /**
     * Builds a stored record whose setLastRecord is called once for each given time; with no times
     * it is never called.
     */
    private fun record(id: String, vararg times: Long) = QualityData.newBuilder().toBuilder().apply {
        prepare()
        getMessage().setSessionId(id)
        times.forEach { getMessage().setLastRecord(it) }
    }.build()

    @Test fun processDataSendsAndFlagsEveryStoredRecordThenRemovesTheSent() = runBlocking {
        tracker.processData()
        assertTrue(sent.isEmpty())

        // maxCount is 0 by default, so any record with a timestamp is over its count.
        val quiet = record("quiet")
        val busy = record("busy", 1000L)
        source.request { it.toBuilder().putQualityData("quiet", quiet).putQualityData("busy", busy).build() }
        tracker.processData()

        // Both stored records are sent; only the one with a timestamp is flagged.
        assertEquals(mapOf("quiet" to false, "busy" to true), sent.associate { it.sessionId() to it.flagged })
        // The stored busy instance is unchanged; the flag is set on the copy that was sent.
        assertFalse(busy.flagged)
        assertTrue(stored().isEmpty())

        accept = false // an unsent record stays stored
        // Only quiet is stored again and the sink rejects it, so it remains.
        source.request { it.toBuilder().putQualityData("quiet", quiet).build() }
        tracker.processData()
        assertEquals(setOf("quiet"), stored().keys)
    }
}
