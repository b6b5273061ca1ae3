/*
 * Holds a coroutine Mutex; reading it before it is assigned throws.
 */
package unnamed

import kotlinx.coroutines.sync.Mutex

class SessionState {
    lateinit var mutex: Mutex
}
