package sequences

/** [sequence] made iterable only once (stdlib's constrainOnce). */
class SequenceWrapper<T>(sequence: Sequence<T>) : Sequence<T> by sequence.constrainOnce()
