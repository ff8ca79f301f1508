/*
 * Unit tests of coroutine scheduling parts: TaskQueue's binary min-heap of HeapTask, the
 * StepFunction folds over ThreadContextElement, and the main dispatcher. Task orders by its int,
 * and element() builds a ThreadContextElement proxy whose every method returns null. That is
 * enough for the identity checks.
 */
package coroutines.scheduling;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.cyvatra.wallpaper.clockwallpaper.AppTestRunner;
import core.*;
import java.lang.reflect.Proxy;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.ThreadContextElement;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class SchedulingTest {

    static class Task extends HeapTask {
        final int v;
        Task(int v) { this.v = v; }
        /**
         * Orders by v, so the heap root is always the smallest v.
         */
        public int compareTo(HeapTask o) { return Integer.compare(v, ((Task) o).v); }
    }

    @Test
    public void heapKeepsLeastFirstAndDetachesRemovedTask() {
        TaskQueue queue = new TaskQueue();
        Task removed = new Task(2);
        queue.add(new Task(4));
        queue.add(removed);
        // Seven tasks in all: 4, 2, 3, 1, 5, 6 and 9.
        for (int v : new int[] {3, 1, 5, 6, 9}) queue.add(new Task(v));
        assertEquals(1, ((Task) queue.getHeap()[0]).v);
        // removeAt takes the task's own stored index and returns that task; afterwards the task
        // holds index -1 and no heap.
        assertSame(removed, queue.removeAt(removed.getIndex()));
        assertEquals(-1, removed.getIndex());
        assertNull(removed.getHeap());
        HeapTask[] heap = queue.getHeap();
        // Six tasks remain, in slots 0 to 5. Each child at i is not less than its parent at (i -
        // 1) / 2, so slot 4's parent is slot 1. Each task's stored index also equals its slot.
        for (int i = 1; i < 6; i++) {
            assertTrue(heap[i].compareTo(heap[(i - 1) / 2]) >= 0);
            assertEquals(i, heap[i].getIndex());
        }
        // The slot freed by the removal is cleared.
        assertNull(heap[6]);
    }

    @Test
    public void stepFunctionsCountFindAndPassThrough() {
        ThreadContextElement<?> a = element(), b = element();
        // COUNTER adds one for each ThreadContextElement: from 3, an element gives 4 and any other
        // value stays 3; from 0 it returns the element itself.
        assertEquals(4, StepFunction.COUNTER.invoke(3, a));
        assertEquals(3, StepFunction.COUNTER.invoke(3, "other"));
        assertSame(a, StepFunction.COUNTER.invoke(0, a));
        // FINDER keeps the first element found: null then a gives a, a then b stays a, and a value
        // that is not an element leaves null.
        assertSame(a, StepFunction.FINDER.invoke(null, a));
        assertSame(a, StepFunction.FINDER.invoke(a, b));
        assertNull(StepFunction.FINDER.invoke(null, "other"));
        assertEquals("x", StepFunction.IDENTITY.invoke("x", a));
    }

    @Test
    public void mainDispatcherRunsBlockOnMainLooper() {
        Thread[] ranOn = new Thread[1];
        MainDispatcherLoader.mainDispatcher.dispatch(EmptyCoroutineContext.INSTANCE, () -> ranOn[0] = Thread.currentThread());
        // dispatch only posts; the block has not run until the main looper is idled.
        assertNull(ranOn[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(Looper.getMainLooper().getThread(), ranOn[0]);
    }

    private static ThreadContextElement<?> element() {
        return (ThreadContextElement<?>) Proxy.newProxyInstance(SchedulingTest.class.getClassLoader(),
                new Class<?>[] {ThreadContextElement.class}, (p, m, args) -> null);
    }
}
