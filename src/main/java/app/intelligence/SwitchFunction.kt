/*
 * Single-argument function whose behavior is fixed at construction by caseIndex. Each call runs
 * only that index's branch and casts the argument to the type that branch expects, so a wrong type
 * throws ClassCastException. Branches range from string tests, SQL fragments and field reads to
 * cursor offset arithmetic and a filter of text-processing activities. Indexes below 0 or above 23
 * fall to the final branch.
 */
package app.intelligence

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import com.dradalin.api.passkeys.PasskeyCreationService

internal class SwitchFunction(
    private val caseIndex: Int,
) : Function1<Any?, Any?> {
    override fun invoke(it: Any?): Any? =
        when (caseIndex) {
            // True only when the string is exactly one newline character.
            0 -> {
                (it as String) == "\n"
            }
            // Ignores the argument. The first placeholder is the lower local_day and the second
            // the upper, and both ends are inclusive as in SQL BETWEEN.
            1 -> {
                "(d.local_day BETWEEN ? AND ?)"
            }
            // Cases 2 and 3 ignore the argument and return a single bind placeholder.
            2 -> {
                "?"
            }
            3 -> {
                "?"
            }
            // Sets c, a and e to true and b to false on the argument, then yields Unit instead of
            // the object.
            4 -> {
                (it as el.f_2).apply {
                    c = true
                    b = false
                    a = true
                    e = true
                }
                Unit
            }
            5 -> {
                (it as String) == " "
            }
            // The !! throws NullPointerException when the asset has no date.
            6 -> {
                (it as ClusterAsset).date!!
            }
            7 -> {
                (it as ClusterAsset).id
            }
            // Formats the entry as "key : value", printing the contents of array values. For
            // example, key a with arrayOf(1, 2) gives "a : [1, 2]". The key must be a String.
            8 -> {
                (it as Map.Entry<*, *>).let {
                    // Handle arrays in values
                    val key = it.key as String
                    val value = it.value.let { v -> if (v is Array<*>) v.contentToString() else v }
                    "$key : $value"
                }
            }
            // Expects at least three items: an Int, a Float and an Int. The third is read only
            // when the lambda runs, so a bad third item fails then, not here.
            9 -> {
                it.let {
                    val list = it as List<*>
                    u0.b_2(
                        list[0] as Int,
                        list[1] as Float,
                        { list[2] as Int },
                    )
                }
            }
            // Cases 10 and 22 call c with a fixed constant and Unit, discard its result and yield
            // Unit.
            10 -> {
                (it as l3.b0_2).c(l3.w_2.e, Unit)
                Unit
            }
            11 -> {
            }
            12 -> {
                // Returns the argument unchanged, but throws unless it is a Long.
                it as Long
            }
            13 -> {
                Unit
            }
            // Measures back from the selection. A non-negative lookup result is used; otherwise
            // the previous code point offset is used. For example, selection 5 with a surrogate
            // pair at 3..4 gives 3, so the values are (2, 0). Selection 0 gives null.
            14 -> {
                it.let {
                    val snapshot = it as j1.f1_2
                    val text = snapshot.g
                    val plainText = text.b
                    val selection = snapshot.f.toInt()

                    val prevIndex =
                        if (selection > 0) {
                            // Prefer the emoji-aware lookup when one is available
                            val offset =
                                y0.r_2.v()?.b(selection - 1, plainText)
                                    .takeIf { it != null && it >= 0 }
                                    ?: if (selection > 0) {
                                        java.lang.Character.offsetByCodePoints(plainText, selection, -1)
                                    } else {
                                        -1
                                    }
                            offset
                        } else {
                            -1
                        }

                    if (prevIndex == -1) null else t3.e_2(snapshot.f.toInt() - prevIndex, 0)
                }
            }
            // Works the same way forward: -1 from the lookup gives null, otherwise the second
            // value is the distance to the returned index.
            15 -> {
                it.let {
                    val snapshot = it as j1.f1_2
                    val text = snapshot.g
                    val plainText = text.b
                    val selection = snapshot.f.toInt()

                    val nextIndex =
                        y0.r_2.r(
                            selection,
                            plainText,
                        )

                    if (nextIndex == -1) null else t3.e_2(0, nextIndex - snapshot.f.toInt())
                }
            }
            // Cases 16 to 19 give null when their lookup returns null. Cases 16 and 18 put the
            // selection minus the offset first, and 17 and 19 put the offset minus the selection
            // second. For example, selection 10 and offset 4 give (6, 0).
            16 -> {
                it.let {
                    val snapshot = it as j1.f1_2
                    snapshot
                        .e()
                        ?.let {
                            t3.e_2(snapshot.f.toInt() - it.toInt(), 0)
                        }
                }
            }
            17 -> {
                it.let {
                    val snapshot = it as j1.f1_2
                    snapshot
                        .d()
                        ?.let {
                            t3.e_2(0, it.toInt() - snapshot.f.toInt())
                        }
                }
            }
            18 -> {
                it.let {
                    val snapshot = it as j1.f1_2
                    snapshot
                        .c()
                        ?.let {
                            t3.e_2(snapshot.f.toInt() - it.toInt(), 0)
                        }
                }
            }
            19 -> {
                it.let {
                    val snapshot = it as j1.f1_2
                    snapshot
                        .b()
                        ?.let {
                            t3.e_2(0, it.toInt() - snapshot.f.toInt())
                        }
                }
            }
            20 -> {
                it.let {
                    val list = it as List<*>
                    // A true list[1] picks Vertical and false picks Horizontal. list[0] must be a
                    // Float.
                    y0.h1_2(if (list[1] as Boolean) l0.p1_2.Vertical else l0.p1_2.Horizontal, list[0] as Float)
                }
            }
            21 -> {
                (it as o3.e_2).let { span ->
                    val spanStyle = span.a
                    // Two elements are returned only when the style is o3.n_2 and a() has any of
                    // a, b, c or d set. The added span keeps b and c and uses a()'s a, or a new
                    // o3.g0_2 when that is null.
                    if (spanStyle is o3.n_2) {
                        val constraints = spanStyle.a()
                        if (constraints != null &&
                            (constraints.a != null || constraints.b != null || constraints.c != null || constraints.d != null)
                        ) {
                            return@let fk.b_2.e(
                                arrayOf(
                                    span,
                                    o3.e_2(
                                        spanStyle.a()?.a ?: o3.g0_2(),
                                        span.b,
                                        span.c,
                                    ),
                                ),
                            )
                        }
                    }

                    fk.b_2.e(arrayOf(span))
                }
            }
            22 -> {
                (it as l3.b0_2).c(l3.w_2.A, Unit)
                Unit
            }
            23 -> {
                (it as Context).let { context ->
                    context.packageManager
                        .queryIntentActivities(
                            Intent()
                                .setAction(Intent.ACTION_PROCESS_TEXT)
                                .setType("text/plain"),
                            0,
                        ).filter {
                            // Keeps this app's own text-processing activities, plus other apps'
                            // exported ones whose required permission, if any, this app holds.
                            context.packageName == it.activityInfo.packageName ||
                                (
                                    it.activityInfo.exported &&
                                        (
                                            it.activityInfo.permission?.let(context::checkSelfPermission)
                                                ?: PackageManager.PERMISSION_GRANTED
                                        ) == PackageManager.PERMISSION_GRANTED
                                )
                        }
                }
            }
            else -> PasskeyCreationService.a(
                (it as el.f_2),
            )
        }
}
