package collectors

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext

import kotlinx.coroutines.flow.FlowCollector

/**
 * Hands each value on to [collector], but only from the coroutine context that collects and only
 * until [releaseIntercepted] lets go of the collector.
 */
class SafeCollector<T>(collector: FlowCollector<T>, private val collectContext: CoroutineContext) :
    FlowCollector<T> {

    private var collector: FlowCollector<T>? = collector

    override suspend fun emit(value: T) {
        // After release, emitting throws IllegalStateException instead of reaching the downstream.
        val downstream = checkNotNull(collector) { "Flow collector was released" }
        // Whole contexts are compared, so even a changed CoroutineName fails.
        check(coroutineContext == collectContext) {
            "Flow invariant is violated: emission from another coroutine context"
        }
        downstream.emit(value)
    }

    fun releaseIntercepted() {
        collector = null
    }
}
