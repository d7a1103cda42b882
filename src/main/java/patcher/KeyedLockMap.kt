package patcher

import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

open class KeyedLockMap<K : Any> {

    val mutexes = ConcurrentHashMap<K, Mutex>()
    /** How many callers hold or wait for each key's mutex; RemoveMutexEntry removes the entry with the last. */
    val users = ConcurrentHashMap<K, Int>()

    /**
     * Synchronizes operations by key, ensuring that only one coroutine per key executes
     * the provided block of code at a time, using a [Mutex] for synchronization.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun <T> withKeyLock(key: String, block: suspend () -> T): T {
        // compute runs under the map's lock for the key, so callers with the same key share one
        // Mutex and each is counted before a finishing caller can remove it.
        val mutex = mutexes.compute(key as K) { _, m -> users.merge(key as K, 1, Int::plus); m ?: Mutex() }!!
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
