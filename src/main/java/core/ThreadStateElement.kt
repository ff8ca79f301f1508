package core

import kotlinx.coroutines.ThreadContextElement

/** A coroutine context element that sets up thread state while its coroutine runs (see [ThreadContextElement]). */
interface ThreadStateElement : ThreadContextElement<Any?>
