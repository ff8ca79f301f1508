package collections

/**
 * A sequence over [iterator] (like stdlib's Iterator.asSequence() before constrainOnce).
 * The Int the caller passes (3) is a lambda-kind number with no use here.
 */
class IteratorWrapper<T>(private val iterator: Iterator<T>, @Suppress("UNUSED_PARAMETER") kind: Int) : Sequence<T> {
    override fun iterator(): Iterator<T> = iterator
}
