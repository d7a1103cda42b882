package patcher

import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.sync.Mutex

open class KeyedLockMap<K : Any> {

    val mutexes = ConcurrentHashMap<K, Mutex>()
    private val users = ConcurrentHashMap<K, Int>()

    /**
     * Synchronizes operations by key, ensuring that only one coroutine per key executes
     * the provided block of code at a time, using a [Mutex] for synchronization.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun <T> withKeyLock(key: String, block: suspend () -> T): T {
        // Callers with the same key share one Mutex, counted until each is done with it.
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
            // The entry stays while another caller holds or waits for the mutex; the last one removes it.
            mutexes.computeIfPresent(key as K) { _, m -> if (users.merge(key as K, -1, Int::plus) == 0) null.also { users.remove(key as K) } else m }
        }
    }

    class StringKeyedLockMap : KeyedLockMap<String>()
}
