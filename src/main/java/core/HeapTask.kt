package core

/**
 * A task that can be held by a [TaskQueue] heap. The heap keeps [index] at the task's slot and links
 * the task to itself with [setHeap]; subclasses give the ordering through [compareTo] (least first).
 */
abstract class HeapTask : Comparable<HeapTask> {
    /** Slot of this task in its heap, -1 when it is in none. */
    var index: Int = -1

    /**
     * The heap this task is linked to; it is set only through setHeap and read back through
     * getHeap.
     */
    private var queue: TaskQueue? = null

    fun setHeap(heap: TaskQueue?) {
        queue = heap
    }

    fun getHeap(): TaskQueue? = queue
}
