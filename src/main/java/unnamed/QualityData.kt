/*
 * Holds one session's timing fields and two lists of timestamps. Each setter that takes a time
 * also raises latestTime through seen, so latestTime is the largest time seen so far.
 * setLastRecord appends to both lists, while clearRecent empties only recentTimes, so count()
 * covers every record and recentCount() only those since the last clear. copy() duplicates every
 * field and both lists, so a builder can change its copy without touching a shared record.
 */
package unnamed

/** One session's timing record. Changed only through a QualityDataBuilder. */
class QualityData {
    private var sessionId = ""
    private var createdAt = 0L
    private var duration = 0L
    private var maxCount = 0
    private var countExempt = false
    private var latestTime = 0L
    private var burstCount = 0
    private val timestamps = ArrayList<Long>()
    private val recentTimes = ArrayList<Long>()

    var waitTime = 0L
        private set
    var endTime = 0L
        private set
    var completeTime = 0L
        private set
    var finishTime = 0L
        private set
    var finished = false
        private set
    var flagged = false
        private set

    fun toBuilder(): QualityDataBuilder = QualityDataBuilder(this)

    internal fun copy(): QualityData = QualityData().also {
        it.sessionId = sessionId
        it.createdAt = createdAt
        it.duration = duration
        it.maxCount = maxCount
        it.countExempt = countExempt
        it.latestTime = latestTime
        it.burstCount = burstCount
        it.timestamps.addAll(timestamps)
        it.recentTimes.addAll(recentTimes)
        it.waitTime = waitTime
        it.endTime = endTime
        it.completeTime = completeTime
        it.finishTime = finishTime
        it.finished = finished
        it.flagged = flagged
    }

    fun sessionId(): String = sessionId
    fun startTime(): Long = createdAt
    fun duration(): Long = duration
    fun count(): Int = timestamps.size
    fun maxCount(): Int = maxCount
    fun isCountExempt(): Boolean = countExempt
    fun latestTime(): Long = latestTime
    /**
     * Returns the backing list itself, so a caller sees later appends.
     */
    fun timestamps(): List<Long> = timestamps
    fun recentCount(): Int = recentTimes.size
    fun recentTimes(): List<Long> = recentTimes
    fun burstCount(): Int = burstCount

    private fun seen(time: Long) {
        // Only a strictly later time replaces it: seen 5 then 3 leaves 5. Since it starts at 0,
        // negative times never register.
        if (time > latestTime) latestTime = time
    }

    fun setSessionId(value: String) { sessionId = value }
    fun setCreatedAt(value: Long) { createdAt = value; seen(value) }
    /**
     * Stores nothing of its own; it only feeds latestTime.
     */
    fun setAdStart(value: Long) = seen(value)
    /**
     * waitTime and duration do not feed latestTime.
     */
    fun setWaitTime(value: Long) { waitTime = value }
    fun setDuration(value: Long) { duration = value }
    fun setEndTime(value: Long) { endTime = value; seen(value) }
    fun setCompleteTime(value: Long) { completeTime = value; seen(value) }
    fun setFinishTime(value: Long) { finishTime = value; seen(value) }
    fun markFinished() { finished = true }
    fun setFlagged(value: Boolean) { flagged = value }
    fun setBurstCount(value: Int) { burstCount = value }
    fun clearRecent() { recentTimes.clear() }

    /** Records a time as the newest timestamp and the newest recent time. */
    fun setLastRecord(value: Long) {
        timestamps.add(value)
        recentTimes.add(value)
        seen(value)
    }

    companion object {
        @JvmStatic
        fun newBuilder(): QualityData = QualityData()
    }
}
