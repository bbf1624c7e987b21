package app.model2

import kotlinx.serialization.Serializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer

@Serializable
internal data class KeptSpaces(
  val personal: PersonalState? = null,
  val families: Map<String, FamilyState> = emptyMap(),
  val contexts: List<String> = emptyList(),
  val switchShown: Boolean = false
) {
    companion object {
        val serializers: Array<Lazy<KSerializer<*>>> = arrayOf(
            lazy(LazyThreadSafetyMode.PUBLICATION) { PersonalState.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { MapSerializer(String.serializer(), FamilyState.serializer()) },
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(String.serializer()) },
            lazy(LazyThreadSafetyMode.PUBLICATION) { Boolean.serializer() }
        )
    }

  /**
   * Lowercased as in withFamily, so ids differing only in case read the same entry.
   */
  fun familyOf(ownerId: String): FamilyState? = families[ownerId.lowercase()]

  /**
   * Returns a copy with the owner's family replaced; a blank name and missing values fall
   * back to the current entry. Families are keyed by the lowercased owner id.
   */
  fun withFamily(
    ownerId: String,
    name: String,
    people: ArrayList<String>?,
    count: Int?
  ): KeptSpaces {
    val key = ownerId.lowercase()
    val current = families[key]
    // For example, a name of "  " keeps the current name, or "Group" when there is no entry;
    // peopleKnown stays true once set.
    val next = FamilyState(
      name = name.trim().ifEmpty { current?.name ?: "Group" },
      people = people ?: current?.people ?: emptyList(),
      peopleKnown = people != null || current?.peopleKnown == true,
      count = count ?: current?.count
    )
    if (next == current) return this
    return copy(families = families + (key to next))
  }
}
