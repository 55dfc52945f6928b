/*
 * Wraps a downstream collector and handles each value by its mode: modes 0-3 call
 * ValueProvider.provide with the stored Source, and mode 4 passes through values that a
 * SuspendPredicate accepts.
 */
package unnamed

// Modes 0-3 map each value through the source; mode 4 forwards values while the predicate holds.
class OperatorCollector private constructor(
    private val downstream: FlowCollector<Any?>,
    private val predicate: Any?,
    private val mode: Int,
) : FlowCollector<Any?> {

    constructor(downstream: FlowCollector<Any?>, predicate: Source, mode: Int) : this(downstream, predicate as Any?, mode)

    /**
     * This constructor fixes mode to 4, so emit always takes the predicate branch.
     */
    constructor(predicate: SuspendPredicate, downstream: FlowCollector<Any?>) : this(downstream, predicate, 4)

    override suspend fun emit(value: Any?) {
        when (mode) {
            // Modes 0-2 cast the provided result to Boolean?, Long? or String?, and a result of
            // another type fails that cast here.
            0 -> downstream.emit((value as ValueProvider).provide(predicate as Source) as Boolean?)
            1 -> downstream.emit((value as ValueProvider).provide(predicate as Source) as Long?)
            2 -> downstream.emit((value as ValueProvider).provide(predicate as Source) as String?)
            3 -> downstream.emit((value as ValueProvider).provide(predicate as Source))
            else -> {
                // Any mode other than 0-3 ends up here, so predicate must then be a
                // SuspendPredicate.
                val suspendPredicate = predicate as SuspendPredicate
                // On the first false the throw carries this collector and emits nothing more;
                // values already passed stay delivered.
                if (!suspendPredicate.test(value)) throw AbortFlowException(this)
                else downstream.emit(value)
            }
        }
    }
}
