package unnamed

/** Where finished records go; true means the record was sent. */
fun interface QualityEventSink {
    fun send(data: QualityData): Boolean
}
