package unnamed

/**
 * Copy-on-write builder: prepare() makes the held message private to this builder, and build()
 * hands it out as shared, so a built record never changes afterwards.
 */
class QualityDataBuilder(private var message: QualityData) {
    private var shared = true

    fun prepare() {
        if (shared) {
            message = message.copy()
            shared = false
        }
    }

    fun getMessage(): QualityData = message

    fun build(): QualityData {
        shared = true
        return message
    }
}
