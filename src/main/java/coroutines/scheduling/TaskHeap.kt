package coroutines.scheduling

import core.HeapTask
import core.TaskQueue

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

/**
 * Keeps HeapTask nodes in an array-backed binary min-heap ordered by their comparison. Each node
 * records its own array index and owning heap, so it can be removed from any position. add places
 * a node at the end and sifts it up, while removeAt moves the last node into the hole and sifts it
 * up or down.
 */
public open class TaskHeap() {

    @Volatile
    private var _size = 0 // heap size

    var heap: Array<HeapTask?>? = null

    public fun add(node: HeapTask) {

        // The instance must also be a TaskQueue, or this cast throws.
        node.setHeap(this as TaskQueue)
        if (heap==null){
            heap = Array<HeapTask?>(4) { null }
        }else if (_size>=heap!!.size){
            heap = heap!!.copyOf((_size)*2)
        }

        heap!![_size] = node
        node.index = _size
        _size++
        siftUp(_size-1)
    }

    public fun removeAt(index: Int): HeapTask{
        var index = index

        _size = _size - 1
        if (index < _size) {
            swap(index, _size)
            var pd: Int = (index - 1) / 2
            // The moved node goes up if it is smaller than its parent, else down toward the
            // smaller child, with ties preferring the left child.
            if (index > 0 && heap!![index]!! < heap!![pd]!!) {
                swap(index, pd)
                siftUp(pd)
            } else {
                while (true) {
                    var left: Int =2*index +1
                    if (left >= _size) break;
                    var right: Int =left+1
                    var minChild: Int = if (right >= _size||heap!![right]!! >= heap!![left]!!) left else right
                    if (heap!![index]!! <= heap!![minChild]!!) break
                    swap(index,minChild)
                    index=minChild
                }
            }
        }
        // The removed node now sits at the old last slot, where it is detached and its index is
        // reset to -1.
        var result = heap!![_size]
        result!!.setHeap(null)
        result!!.index = -1
        heap!![_size] = null
        return result

    }

    public fun swap(i:Int,j:Int){
        var ch1 = heap!![i]
        var ch2 = heap!![j]
        heap!![i] = ch2
        heap!![j] = ch1
        ch2!!.index = i
        ch1!!.index = j
    }

    public fun siftUp(i: Int) {
        var i = i
        while (i > 0) {
            var p = (i - 1) / 2
            if (heap!![p]!! <= heap!![i]!!) break
            swap(i, p)
            i = p
        }
    }

    companion object {
        @JvmField
        val SIZE_UPDATER = AtomicIntegerFieldUpdater.newUpdater(TaskHeap::class.java, "_size")

    }

}
