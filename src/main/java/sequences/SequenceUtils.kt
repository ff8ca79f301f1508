package sequences

object SequenceUtils {
    /** The elements of [sequence] in a list (stdlib's Sequence.toList()). */
    @JvmStatic
    fun <T> toList(sequence: Sequence<T>): List<T> = sequence.toList()
}
