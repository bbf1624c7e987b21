/*
 * Orders values of many unrelated types through one Comparator class, where the kind fixed at
 * construction selects the rule that compare applies. Each branch casts both arguments to the type
 * it expects, so a value of another type fails with ClassCastException. Some branches swap their
 * operands to sort in descending order. Kinds 12 and 16 build new instances of this class with
 * kinds 15 and 16 to pick list maxima.
 */
package app.sort

import app.support.SupportEntry
import com.dradalin.api.network.model.factor.Factor
import com.dradalin.api.network.model.factor.FactorComparators
import java.io.File
import java.util.Collections

class SortComparator(@JvmField val kind: Int) : Comparator<Any?> {
    override fun compare(o1: Any?, o2: Any?): Int = when (kind) {
        0 -> { val o1 = o1 as RankedItem; val o2 = o2 as RankedItem; o1.info.priority.compareTo(o2.info.priority) }
        1 -> { val o1 = o1 as ComponentDefinition; val o2 = o2 as ComponentDefinition; o1.sortKey.compareTo(o2.sortKey) }
        // Compares by o1.W.p.T first and falls back to w() only on a tie; compareValues puts nulls
        // first.
        2 -> { val o1 = o1 as d3.h0_2; val o2 = o2 as d3.h0_2; val wa = o1.W.p.T; val wb = o2.W.p.T
            if (wa == wb) compareValues(o1.w(), o2.w()) else wa.compareTo(wb) }
        // More set bits sorts first: 7, with three bits, comes before 8, with one.
        3 -> Integer.bitCount(o2 as Int) - Integer.bitCount(o1 as Int)
        // The operands are swapped, so the most recently modified file sorts first.
        4 -> (o2 as File).lastModified().compareTo((o1 as File).lastModified())
        5 -> { val a = o1 as SupportEntry; val b = o2 as SupportEntry; a.name.compareTo(b.name) }
        6 -> { val a = o1 as p1.l0_2; val b = o2 as p1.l0_2; compareValues(a.b, b.b) }
        7 -> { val p1 = o1 as Pair<*, *>; val p2 = o2 as Pair<*, *>
            (p1.second as Number).toInt() - (p1.first as Number).toInt() -
                ((p2.second as Number).toInt() - (p2.first as Number).toInt()) }
        // Shorter arrays sort first; arrays of equal length are compared byte by byte as signed
        // values, so [1, 2] against [1, 5] gives -3.
        8 -> run {
            val a = o1 as ByteArray; val b = o2 as ByteArray
            if (a.size == b.size) {
                for (i in a.indices) { val av = a[i]; val bv = b[i]; if (av != bv) return@run av - bv }
                0
            } else a.size - b.size
        }
        9 -> { val a = o1 as a7.v_2; val b = o2 as a7.v_2; b.k.compareTo(a.k) }
        10 -> { val a = o1 as Int; val b = o2 as Int
            // -1 sorts before every other value, so 3, -1, 0 orders as -1, 0, 3.
            when { a == -1 && b == -1 -> 0; a == -1 -> -1; b == -1 -> 1; else -> a - b } }
        11 -> { val a = o1 as List<*>; val b = o2 as List<*>; (a[0] as q7.f_2).h.compareTo((b[0] as q7.f_2).h) }
        12 -> { val a = o1 as List<Any?>; val b = o2 as List<Any?>
            // Feeds the list maxima under kind 15, then both sizes, then the maxima under kind 16
            // into one chained call; Collections.max throws on an empty list.
            qe.w_2
                .f(q7.m_2.c(
                    Collections.max(a, SortComparator(15)) as q7.m_2,
                    Collections.max(b, SortComparator(15)) as q7.m_2))
                .a(a.size, b.size)
                .b(Collections.max(a, SortComparator(16)) as q7.m_2,
                   Collections.max(b, SortComparator(16)) as q7.m_2, SortComparator(16))
                .e()
        }
        13 -> { val a = o1 as List<q7.e_2>; val b = o2 as List<q7.e_2>
            // Uses each list's largest element by natural order, so both lists must be non-empty.
            Collections.max(a).c(Collections.max(b)) }
        14 -> { val a = o1 as List<*>; val b = o2 as List<*>; (a[0] as q7.j_2).c(b[0] as q7.j_2) }
        15 -> q7.m_2.c(o1 as q7.m_2, o2 as q7.m_2)
        16 -> run {
            val a = o1 as q7.m_2; val b = o2 as q7.m_2
            // The tag depends only on the flags of a.
            val tag: qe.d1_2 = if (a.g && a.r) q7.n_2.k else q7.n_2.k.a()
            val chain = qe.y_2.a
                .c(app.common.N, app.delegate.N)
                .b(a.x, b.x, tag)
            (if (app.common.J && app.common.L) chain.a(app.common.M, app.delegate.M) else chain)
                .c(app.common.K, app.delegate.K)
                .b(a.w, b.w, tag)
                .e()
        }
        17 -> { val a = o1 as File; val b = o2 as File; b.name.compareTo(a.name) }
        18 -> { val a = o1 as File; val b = o2 as File
            val n = app.support.NameLength.prefixLength
            // Only the first n characters of each name are compared; a name shorter than n makes
            // substring throw.
            a.name.substring(0, n).compareTo(b.name.substring(0, n)) }
        19 -> { val a = o1 as r7.m_2; val b = o2 as r7.m_2; a.a - b.a }
        20 -> { val a = o1 as r7.m_2; val b = o2 as r7.m_2; a.c.compareTo(b.c) }
        21 -> { val a = o1 as t0.d1_2; val b = o2 as t0.d1_2; compareValues(b.a, a.a) }
        22 -> { val a = o1 as t0.e0_2; val b = o2 as t0.e0_2; compareValues(a.index, b.index) }
        23 -> { val a = o1 as t8.d_2; val b = o2 as t8.d_2; b.b.compareTo(a.b) }
        24 -> FactorComparators.d(o1 as Factor, o2 as Factor)
        25 -> FactorComparators.c(o1 as Factor, o2 as Factor)
        26 -> FactorComparators.b(o1 as Factor, o2 as Factor)
        27 -> FactorComparators.a(o1 as Factor, o2 as Factor)
        else -> { val a = o1 as z5.o0_2; val b = o2 as z5.o0_2; a.a.compareTo(b.a) }
    }
}
