package functions

/** A function of two arguments. */
interface BinaryFunction : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any?
}
