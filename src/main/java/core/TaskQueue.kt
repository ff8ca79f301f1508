package core

import coroutines.scheduling.TaskHeap

/** The heap of [HeapTask]s; TaskHeap.add links each added task to it. */
class TaskQueue : TaskHeap()
