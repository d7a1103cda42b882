package patcher

import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

open class KeyedLockMap<K : Any> {

    val mutexes = ConcurrentHashMap<K, Mutex>()

    /**
     * Synchronizes operations by key, ensuring that only one coroutine per key executes
     * the provided block of code at a time, using a [Mutex] for synchronization.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun <T> withKeyLock(key: String, block: suspend () -> T): T {
        // ConcurrentMap.getOrPut returns the existing value on a race, so callers with the same
        // key share one Mutex.
        val mutex = mutexes.getOrPut(key as K) { Mutex() }
        try {
            // Locking outside the inner try means unlock runs only after a successful lock.
            mutex.lock()
            try {
                return block()
            } finally {
                mutex.unlock()
            }
        } finally {
            // NonCancellable lets this cleanup run even when the caller was cancelled.
            withContext(NonCancellable) {
                RemoveMutexEntry(this@KeyedLockMap as KeyedLockMap<Any>, key, null).invoke(this, null)
            }
        }
    }

    class StringKeyedLockMap : KeyedLockMap<String>()
}
