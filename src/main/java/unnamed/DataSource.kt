package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/** The store the quality records live in, kept in memory. */
class DataSource {
    private val state = MutableStateFlow(QualityStore(emptyMap()))

    val data: Flow<QualityStore> = state

    fun request(transform: (QualityStore) -> QualityStore) {
        state.value = transform(state.value)
    }
}
