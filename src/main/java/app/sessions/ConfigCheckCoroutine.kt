/*
 * Dispatches on caseIndex, fixed at construction, to one of seven small suspend callbacks. Cases
 * 0, 3, 5 and the default return a Boolean from a type or equality check. Cases 1 and 4 perform a
 * side effect and return Unit. Case 2 reads and parses the cached catalog file. The argument is
 * cast to the type its case expects, so a mismatched argument throws ClassCastException.
 */
package app.sessions

import android.util.Log
import data.Catalog
import app.model2.vo
import java.io.File
import app.compose.q1_2
import storage.AppFiles

class ConfigCheckCoroutine(private val caseIndex: Int) : suspend (Any?) -> Any? {
    override suspend fun invoke(value: Any?): Any? {
        when (caseIndex) {
            0 -> return (value as i1_2) !is m0_2
            1 -> {
                val holder = value as g5.a_2
                holder.d(nm.b_2.J("development_endpoint"))
                return Unit
            }
            2 -> {
                // Loads the cached catalog with its modification time; any failure yields null
                var result: Any? = null
                try {
                    // takeIf yields null for a missing path or a directory, so nothing is parsed
                    // and null is returned.
                    val file = File(AppFiles.directory(), "catalog.json").takeIf { it.isFile }
                    if (file != null) {
                        val text = ak.j_2.S(file, lk.a_2.a)
                        val catalog = vo.a.b(text, Catalog.serializer()) as Catalog
                        result = pj.k_2(catalog, file.lastModified())
                    }
                } catch (e: Throwable) {
                    result = null
                }
                return result
            }
            3 -> {
                val state = value as g.c1_2
                return state.a == "stopped"
            }
            4 -> {
                Log.e("FirebaseSessions", "Error failed to fetch the remote configs: " + (value as String))
                return Unit
            }
            // Any caseIndex above 5 falls to the next branch and compares the argument with START.
            5 -> return (value as q1_2) == q1_2.ShutDown
            else -> return (value as rk.p0_2) != rk.p0_2.START
        }
    }
}
