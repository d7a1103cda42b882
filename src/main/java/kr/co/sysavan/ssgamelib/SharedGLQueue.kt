package kr.co.sysavan.ssgamelib

import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import org.cocos2dx.lib.Cocos2dxGLSurfaceView

/**
 * Runs blocks on the engine view's GL thread, in the order they were enqueued. Blocks enqueued
 * before the GL view exists wait and run once it does.
 */
object SharedGLQueue {
    private val waiting = ConcurrentLinkedQueue<() -> Unit>()

    fun enqueue(block: () -> Unit) {
        waiting.add(block)
        val view = Cocos2dxGLSurfaceView.getInstance() ?: return
        view.queueEvent {
            while (true) {
                val next = waiting.poll() ?: break
                next()
            }
        }
    }

    /** Runs the block on the GL thread and returns its result to the suspended caller. */
    suspend fun execute(block: () -> Any?): Any? = suspendCancellableCoroutine { continuation ->
        enqueue { continuation.resume(block()) }
    }
}
