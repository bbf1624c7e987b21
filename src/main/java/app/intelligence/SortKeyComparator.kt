/*
 * Packs several comparators into one class: i picks the case and sig holds the object that case
 * needs. Most cases defer to an ItemComparatorFactory or FloatSumComparator and break ties by a
 * second key: place_id ascending, population or LibraryAsset id descending, integer value
 * ascending, entry key ascending, or POI id ascending. A sig or element of the wrong type for the
 * case throws ClassCastException.
 */
package app.intelligence

import android.net.NetworkCapabilities

class SortKeyComparator(val sig: Any, val i: Int) : Comparator<Any?> {

    override fun compare(a: Any?, b: Any?): Int = when(i) {
        0 -> (sig as ItemComparatorFactory).compare(a, b).let { t ->
            if (t != 0) t
            else ((a as Map<*, *>)["place_id"] as String).compareTo((b as Map<*, *>)["place_id"] as String)
        }
        // Ranks each entry 0 if its key equals sig, 1 if its NetworkCapabilities value has
        // capability 16, and 2 otherwise; lower ranks sort first.
        1 -> (a as Map.Entry<*, *> ).let { (sk, thing) ->
            val as1 = if (sk == sig) 0
            else if ((thing as NetworkCapabilities).hasCapability(16)) 1
            else 2

            as1.compareTo((b as Map.Entry<*, *>).let { (sk1, thing) ->
                if (sk1 == sig) 0
                else if ((thing as NetworkCapabilities).hasCapability(16)) 1
                else 2
            })
        }
        2 -> (sig as ItemComparatorFactory).compare(a, b).let { t ->
            if (t != 0) t
            else ((b as GazetteerPlace).population).compareTo((a as GazetteerPlace).population)
        }
        3 -> (sig as ItemComparatorFactory).compare(a, b).let { t ->
            if (t != 0) t
            else ((b as LibraryAsset).id).compareTo((a as LibraryAsset).id)
        }
        4 -> (sig as FloatSumComparator).compare(a, b).let { t ->
            if (t != 0) t
            else (a as Number).toInt().compareTo((b as Number).toInt())
        }
        5 -> (sig as ItemComparatorFactory).compare(a, b).let { t ->
            if (t != 0) t
            else compareValues((a as Map.Entry<*, *>).key as Comparable<*>?, (b as Map.Entry<*, *>).key as Comparable<*>?)
        }
        6 -> (sig as ItemComparatorFactory).compare(a, b).let { t ->
            if (t != 0) t
            else ((b as LibraryAsset).id).compareTo((a as LibraryAsset).id)
        }
        // Ignores sig and orders ScriptBounds by scoreByScript, highest score first.
        7 -> ImageAnalyzer.scoreByScript(b as ScriptBounds).compareTo(ImageAnalyzer.scoreByScript(a as ScriptBounds))
        else -> (sig as ItemComparatorFactory).compare(a, b).let { t ->
            if (t != 0) t
            else ((a as ScoredPoi).poi.id).compareTo((b as ScoredPoi).poi.id)
        }
        }
}
