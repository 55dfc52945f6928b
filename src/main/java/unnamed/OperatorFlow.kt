/*
 * Lazily applies an OperatorCollector with the given Source and mode to each upstream value, only
 * when collect is called.
 */
package unnamed

class OperatorFlow(
    private val upstream: Flow,
    private val predicate: Source,
    private val mode: Int,
) : Flow {
    override suspend fun collect(downstream: FlowCollector<Any?>) {
        upstream.collect(OperatorCollector(downstream, predicate, mode))
    }
}
