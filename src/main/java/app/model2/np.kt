/*
 * Holds kept view state: an optional personal look, family looks keyed by lowercased owner id,
 * owner contexts and a switch flag. Changes to families go through withFamily, which returns a new
 * copy, and familyOf reads with the same key rule.
 */
package app.model2

import kotlinx.serialization.Serializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer

@Serializable
internal data class KeptSpaces(
  val personal: PersonalLook? = null,
  val families: Map<String, FamilyLook> = emptyMap(),
  val contexts: List<OwnerContext> = emptyList(),
  val switchShown: Boolean = false
) {
    companion object {
        /**
         * Entries follow the four constructor properties in declaration order.
         */
        val serializers: Array<Lazy<KSerializer<*>>> = arrayOf(
            lazy(LazyThreadSafetyMode.PUBLICATION) { PersonalLookSerializer },
            lazy(LazyThreadSafetyMode.PUBLICATION) { MapSerializer(String.serializer(), FamilyLookSerializer) },
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(OwnerContextSerializer) },
            lazy(LazyThreadSafetyMode.PUBLICATION) { Boolean.serializer() }
        )
    }

  /**
   * Lowercasing matches the keys written by withFamily, so "AB" finds the entry saved for "ab".
   */
  fun familyOf(ownerId: String): FamilyLook? = families[ownerId.lowercase()]

  /**
   * Returns a copy with the owner's family replaced; a blank name and missing values fall
   * back to the current entry. Families are keyed by the lowercased owner id.
   */
  fun withFamily(
    ownerId: String,
    name: String,
    people: ArrayList<LookPerson>?,
    count: Int?
  ): KeptSpaces {
    val key = ownerId.lowercase()
    val current = families[key]
    // peopleKnown stays true once any update supplied a list; a later call with null people keeps
    // it true.
    val next = FamilyLook(
      name = name.trim().ifEmpty { current?.name ?: "Group" },
      people = people ?: current?.people ?: emptyList(),
      peopleKnown = people != null || current?.peopleKnown == true,
      count = count ?: current?.count
    )
    // An update that changes nothing returns this same instance.
    if (next == current) return this
    return copy(families = families + (key to next))
  }
}
