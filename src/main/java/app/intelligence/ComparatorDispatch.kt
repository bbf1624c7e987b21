/*
 * Packs many two-argument lambdas into one class. The constructor's kind picks a branch of the
 * when, and invoke runs only that branch, casting both arguments to the types it expects, so a
 * pair of the wrong types throws ClassCastException. Kinds 0 to 6, 8 and 9 return a Boolean that
 * is true when a should come before b. Kind 7 returns a signed Int as compareTo does. The
 * remaining kinds fold an accumulator a with an element b. Kind 17 changes its accumulator and
 * returns it, so its calls must run in element order.
 */
package app.intelligence

import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class ComparatorDispatch(val kind: Int) : (Any?, Any?) -> Any? {
    override fun invoke(
        a: Any?,
        b: Any?,
    ): Any? =
        when (kind) {
            0 -> {
                val (ka, va) = a as Map.Entry<*, *>
                val (kb, vb) = b as Map.Entry<*, *>
                val ca2 = (va as CuisineEvidence)
                val wcb2 = (vb as CuisineEvidence)
                // Higher weight goes first. Equal weights fall back to ascending key, so two
                // entries with the same weight and key give false in both directions.
                if (ca2.weight == wcb2.weight) {
                    (ka as String).compareTo(kb as String) < 0
                } else {
                    ca2.weight > wcb2.weight
                }
            }

            1 -> {
                val ca2 = (a as LocalityMatch)
                val wcb2 = (b as LocalityMatch)
                // Smaller population orders first. When populations are equal, the farther match
                // orders first, because the test is reversed and checks whether b is closer than
                // a.
                if (ca2.place.population == wcb2.place.population) {
                    wcb2.distanceKilometers < ca2.distanceKilometers
                } else {
                    ca2.place.population < wcb2.place.population
                }
            }

            2 -> {
                val ca2 = (a as LocalityMatch)
                val wcb2 = (b as LocalityMatch)
                ca2.place.population < wcb2.place.population
            }

            3 -> {
                val ca2 = (a as LocalityMatch)
                val wcb2 = (b as LocalityMatch)
                ca2.distanceKilometers < wcb2.distanceKilometers
            }

            4 ->
                {
                    val ca2 = (a as LocalityMatch)
                    val wcb2 = (b as LocalityMatch)
                    // Distance relative to the place's estimated radius, capped at 30.
                    val ca = ca2.distanceKilometers / max(
                        min(
                            30.0,
                            kotlin.math.sqrt(
                                max(ca2.place.population, 0).toDouble() / 7.0e3 / PI,
                            ),
                        ),
                        1.0e-9,
                    )
                    val cb = wcb2.distanceKilometers / max(
                        min(
                            30.0,
                            kotlin.math.sqrt(
                                max(wcb2.place.population, 0).toDouble() / 7.0e3 / PI,
                            ),
                        ),
                        1.0e-9,
                    )
                    // Equal scaled values fall back to raw distance. Example: population 0 makes
                    // the square root 0, which is floored to 1.0e-9, so 2 km scales to 2.0e9 and
                    // such a place sorts after populated places at a similar distance.
                    if (ca == cb) {
                        ca2.distanceKilometers < wcb2.distanceKilometers
                    } else {
                        ca < cb
                    }
                }

            5 ->
                {
                    val ca2 = (a as LocalityMatch)
                    val wcb2 = (b as LocalityMatch)
                    // Distance beyond the place's estimated radius, capped at 30.
                    val ca = ca2.distanceKilometers - min(
                        30.0,
                        kotlin.math.sqrt(
                            max(ca2.place.population, 0).toDouble() / 7.0e3 / PI,
                        ),
                    )
                    // Unlike kind 4, this subtracts, so no floor is needed and the result goes
                    // negative inside the radius. With population 0, the value is just the raw
                    // distance.
                    val cb = wcb2.distanceKilometers - min(
                        30.0,
                        kotlin.math.sqrt(
                            max(wcb2.place.population, 0).toDouble() / 7.0e3 / PI,
                        ),
                    )
                    if (ca == cb) {
                        ca2.distanceKilometers < wcb2.distanceKilometers
                    } else {
                        ca < cb
                    }
                }

            6 -> {
                val ca2 = (a as LocalityMatch)
                val wcb2 = (b as LocalityMatch)
                ca2.distanceKilometers < wcb2.distanceKilometers
            }

            7 ->
                {
                    // Compares two strings code point by code point.
                    val ca = (a as String)
                    val cb = (b as String)
                    // Code points are compared rather than the UTF-16 chars that String.compareTo
                    // uses, so characters outside the Basic Multilingual Plane order by their full
                    // value.
                    val va = ca.codePoints().toArray()
                    val vb = cb.codePoints().toArray()

                    val size = minOf(va.size, vb.size)
                    var i = 0

                    while (i < size && va[i] == vb[i]) {
                        i++
                    }

                    // When no position differs, the shorter string comes first. For "ab" against
                    // "abc", the loop stops at i = 2 and the result is 2.compareTo(3), which is
                    // negative.
                    if (i < size) {
                        va[i].compareTo(vb[i])
                    } else {
                        va.size.compareTo(vb.size)
                    }
                }

            8 -> {
                val ca2 = (a as RecognizedLine)
                val wcb2 = (b as RecognizedLine)
                // Lines whose y values differ by no more than 0.012 count as one row and order by
                // x. Otherwise the smaller y goes first.
                if (abs(ca2.box.y - wcb2.box.y) > 0.012) {
                    ca2.box.y < wcb2.box.y
                } else {
                    ca2.box.x < wcb2.box.x
                }
            }

            9 -> {
                val ca2 = (a as ScoredLabel2)
                val wcb2 = (b as ScoredLabel2)
                // Higher score goes first. Equal scores order by ascending label, because b.label
                // being greater than a.label puts a first.
                if (ca2.score == wcb2.score) {
                    wcb2.label.compareTo(ca2.label) > 0
                } else {
                    ca2.score > wcb2.score
                }
            }

            10 -> {
                val ca2 = (a as Int)
                val wcb2 = (b as tj.g_2)
                // Counts elements. The element is cast but not read, and the accumulator grows by
                // one per call.
                ca2 + 1
            }

            11 -> {
                val ca2 = (a as a2.f_2)
                val wcb2 = (b as t0.x0_2)
                // Keeps the element's b() when it is non-empty and null otherwise. The accumulator
                // plays no part.
                wcb2.b().takeIf { it.isNotEmpty() }
            }

            12 -> {
                val ca2 = (a as String)
                val wcb2 = (b as tj.g_2)
                // Joins with a comma. Starting from "", the elements X and then Y give "X" and
                // then "X, Y".
                if (ca2.isEmpty()) wcb2.toString() else "$ca2, $wcb2"
            }

            13 -> {
                val ca2 = (a as tj.i_2)
                val wcb2 = (b as tj.g_2)
                val minusKey =
                    ca2.y(wcb2.key)
                // There are three shapes. When y returns tj.j_2, the result is the element alone.
                // Otherwise tj.b_2 combines the element with what y returned, and when T finds an
                // entry for tj.d_2, that entry is passed as the first argument.
                if (minusKey === tj.j_2) {
                    wcb2
                } else {
                    // The element stored under tj.d_2 is kept outermost.
                    val carrier2 = minusKey.T(tj.d_2) as tj.e_2?
                    if (carrier2 == null) {
                        tj.b_2(wcb2, minusKey)
                    } else {
                        val child2 = minusKey.y(tj.d_2)
                        if (child2 === tj.j_2) {
                            tj.b_2(carrier2, wcb2)
                        } else {
                            tj.b_2(carrier2, tj.b_2(wcb2, child2))
                        }
                    }
                }
            }

            14 -> {
                val ca2 = (a as a2.f_2)
                val wcb2 = (b as u0.b_2)
                // The accumulator is cast only to check its type. The result comes from three
                // values read off the element, and the second of them is passed through ua.t.p
                // together with -0.5f and 0.5f.
                qj.l_2.U(
                    arrayOf<Any>(
                        (wcb2.d.d as p1.z0_2).f(),
                        ua.t.p((wcb2.d.e as p1.y0_2).f(), -0.5f, 0.5f),
                        wcb2.m(),
                    ),
                )
            }

            15 -> {
                val wcb2 = (b as tj.g_2)
                // For a uk.u_2 element, an Int accumulator n becomes n + 1. A missing or non-Int
                // accumulator becomes 2, and 0 is replaced by the element itself. Any other
                // element leaves the accumulator as it is.
                if (wcb2 is uk.u_2<*>) {
                    val ca2 = (a as? Int)
                    (ca2 ?: 1).takeIf { it != 0 }?.plus(1) ?: wcb2
                } else {
                    a
                }
            }

            16 -> {
                val ca2 = (a as uk.u_2<*>?)
                val wcb2 = (b as tj.g_2)
                // Keeps the first uk.u_2 seen. Once a is non-null, later elements are ignored.
                ca2 ?: wcb2 as? uk.u_2<*>
            }

            17 -> {
                val ca2 = (a as uk.x_2)
                val wcb2 = (b as tj.g_2)
                if (wcb2 is uk.u_2<*>) {
                    // Appends into the parallel arrays b and c at slot d and then advances d. Both
                    // arrays need room for every uk.u_2 element, or the write throws
                    // ArrayIndexOutOfBoundsException.
                    val value = wcb2.d(ca2.a)
                    val index = ca2.d
                    ca2.b[index] = value
                    ca2.d = index + 1
                    ca2.c[index] = wcb2
                }
                ca2
            }

            else ->
                {
                    val ca2 = (a as a2.f_2)
                    val wcb2 = (b as y0.h1_2)
                    // As in kind 14, the accumulator is only type-checked. The Boolean tests
                    // f.value by identity against l0.p1_2.Vertical.
                    qj.l_2.U(arrayOf<Any>(wcb2.a.f(), wcb2.f.value === l0.p1_2.Vertical))
                }
        }
}
