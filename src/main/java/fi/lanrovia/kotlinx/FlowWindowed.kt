package fi.lanrovia.kotlinx

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Emits lists of [size] consecutive values, each window starting [step] values after the one
 * before; with [partialWindows] the shorter windows left when the flow completes are emitted too.
 */
fun <T> Flow<T>.windowed(size: Int, step: Int = 1, partialWindows: Boolean = false): Flow<List<T>> {
    require(size > 0 && step > 0) { "size and step must be positive" }
    return flow {
        val buffer = ArrayList<T>(size)
        var toSkip = 0
        collect { value ->
            if (toSkip > 0) {
                toSkip--
                return@collect
            }
            buffer.add(value)
            if (buffer.size == size) {
                emit(buffer.toList())
                if (step >= size) {
                    buffer.clear()
                    toSkip = step - size
                } else {
                    repeat(step) { buffer.removeAt(0) }
                }
            }
        }
        if (partialWindows) {
            while (buffer.isNotEmpty()) {
                emit(buffer.toList())
                repeat(minOf(step, buffer.size)) { buffer.removeAt(0) }
            }
        }
    }
}
