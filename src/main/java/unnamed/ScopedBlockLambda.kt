/*
 * When kind is 0, it runs the owner ScopeRunner and returns Unit; for any other kind, it runs a
 * scope body on the ScopeState passed as p1.
 */
package unnamed

class ScopedBlockLambda(
    private val kind: Int,
    private val owner: Any?,
) : ThreeArgFunction {
    
    override suspend fun invoke(p1: Any?, p2: Any?) : Any? {
        return when (kind) {
            0 -> {
                (owner as ScopeRunner).execute()
                Unit
            }
            else -> scopeBody(p1 as ScopeState)
        }
    } 
    
    private suspend fun scopeBody(state: ScopeState) : Any? = with(state) {
        // A closed scope does not run the body; it reports an illegal state instead.
        if (this.closed.get()) {
            Errors.illegalState("This scope has already been closed.")
            null // return early
        } else Utils.runInScope(this.context, ScopeBody(this))
    }
}
