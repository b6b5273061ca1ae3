/*
 * Holds records by session id. toBuilder and build each copy the map into a new LinkedHashMap, so
 * edits through a Builder never reach an existing store, and insertion order is kept.
 */
package unnamed

/** The stored quality records, keyed by session id. */
class QualityStore(private val entries: Map<String, QualityData>) {
    fun size(): Int = entries.size

    fun qualityData(): Map<String, QualityData> = entries

    fun toBuilder(): Builder = Builder(LinkedHashMap(entries))

    class Builder(private val entries: LinkedHashMap<String, QualityData>) {
        fun clearQualityData(): Builder = apply { entries.clear() }

        fun putQualityData(id: String, data: QualityData): Builder = apply { entries[id] = data }

        fun removeQualityData(id: String): Builder = apply { entries.remove(id) }

        fun build(): QualityStore = QualityStore(LinkedHashMap(entries))
    }
}
