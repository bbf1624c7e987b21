/*
 * Builds a function that rewrites a KeptSpaces value for one Family. Id 0 removes that family from
 * the families collection, and every other id hands the family's id and name to withFamily, with
 * people and count left null.
 */
package app.core

import app.model2.Family
import app.model2.KeptSpaces

internal class FactorMapper(val id: Int, val factor: Family) : (KeptSpaces) -> KeptSpaces {

    override fun invoke(keptSpaces: KeptSpaces) = when (id) {
        // The removal key is the lowercased family id, so it matches only an entry stored under
        // the exact lowercase form.
        0 -> keptSpaces.copy(families = keptSpaces.families - factor.id.lowercase())
        1 -> keptSpaces.withFamily(ownerId = factor.id, name = factor.name, people = null, count = null)
        2 -> keptSpaces.withFamily(ownerId = factor.id, name = factor.name, people = null, count = null)
        3 -> keptSpaces.withFamily(ownerId = factor.id, name = factor.name, people = null, count = null)
        4 -> keptSpaces.withFamily(ownerId = factor.id, name = factor.name, people = null, count = null)
        else -> keptSpaces.withFamily(ownerId = factor.id, name = factor.name, people = null, count = null)
    }
}
