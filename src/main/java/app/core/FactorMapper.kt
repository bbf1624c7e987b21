package app.core

import app.model2.Family
import app.model2.KeptSpaces

class FactorMapper(val id: Int, val factor: Family) : (KeptSpaces) -> KeptSpaces {

    /**
     * Id 0 removes the family by its lowercased id. Every other id, including unknown ones, calls
     * withFamily.
     */
    override fun invoke(keptSpaces: KeptSpaces) = when (id) {
        0 -> keptSpaces.copy(families = keptSpaces.families - factor.id.lowercase())
        1 -> keptSpaces.withFamily(id = factor.id, name = factor.name)
        2 -> keptSpaces.withFamily(id = factor.id, name = factor.name)
        3 -> keptSpaces.withFamily(id = factor.id, name = factor.name)
        4 -> keptSpaces.withFamily(id = factor.id, name = factor.name)
        else -> keptSpaces.withFamily(id = factor.id, name = factor.name)
    }
}
