/*
 * Returns true when the string passed in is absent from routes.c(); every kind value gives that
 * same result.
 */
package app.context

import app.state.t

class MissingRouteFilter(
    val routes: t,
    val kind: Int,
) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        val s = value as String
        return when (kind) {
            0 -> !routes.c().contains(s)
            else -> !routes.c().contains(s)
        }
    }
}
