package coroutines.scheduling

import kotlinx.coroutines.ThreadContextElement
import kotlin.jvm.internal.Lambda

/**
 * Two-argument step functions used when folding over context elements.
 *
 * @param nArg the arity passed to [Lambda].
 *
 * @param kind the mode of the step function.
 *
 * 0: counts [ThreadContextElement]s
 *
 * 1: finds the first [ThreadContextElement]
 *
 * 2: returns the first argument unchanged
 */
class StepFunction(nArg: Int, kind: Int) : Lambda<Any?>(nArg), Function2<Any?, Any?, Any?> {
    companion object {
        /** Counts the [ThreadContextElement]s passed to it. */
        @JvmField
        val COUNTER = StepFunction(2,0)

        @JvmField
        val FINDER = StepFunction(2,1) // Keeps the first ThreadContextElement, or null if none was seen

        /** Identity function: returns its first argument. */
        @JvmField
        val IDENTITY = StepFunction(2,2)
    }

    /**
     * Values other than 0 and 1 fall through to the identity branch in invoke.
     */
    val kind = kind

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            // For example, an accumulator of 3 and a ThreadContextElement give 4, while a non-Int
            // accumulator and an element give 2.
            0 -> {
                // Other elements leave the accumulated value unchanged
                if (p2 is ThreadContextElement<*>) {
                    // A missing or non-integer count starts at 1
                    val count = p1 as? Int ?: 1
                    // A count of 0 yields the element itself instead of a number
                    return if (count == 0) p2 else count + 1
                }

                return p1
            }
            1 -> {
                // The accumulator must be null or a ThreadContextElement, or this cast throws.
                val found = p1 as ThreadContextElement<*>?

                return found ?: if (p2 is ThreadContextElement<*>) p2 else null
            }
            else -> return p1

        }

    }
}
