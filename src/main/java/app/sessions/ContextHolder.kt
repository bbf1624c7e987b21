/*
 * Bundles a suspend callback with a store, a state and a caller context as read-only values.
 */
package app.sessions

class ContextHolder(
    coroutine : suspend (Any?) -> Any?,
    val store: ok.q_2,
    val state: i1_2,
    callerContext : tj.i_2,
) {
    val coroutine : suspend (Any?) -> Any? = coroutine
    val callerContext : tj.i_2 = callerContext
}
