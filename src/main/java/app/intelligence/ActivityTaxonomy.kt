/*
 * Decodes the taxonomy JSON bytes into category nodes, then indexes each node by id and each of
 * its alias lists (venues, concepts, cuisines, genres, event types) by alias to that node's id.
 * ancestorsOf follows parent links through the id index.
 */
package app.intelligence

import java.util.Locale

/** The activity taxonomy parsed from its JSON resource, indexed by id and by each kind of alias. */
class ActivityTaxonomy(bs: ByteArray?) {

  val name: String

  val categories: List<ActivityNode>
  val nodesById = HashMap<String, ActivityNode>()
  val labelToActivity = HashMap<String, String>()
  val tagToActivity = HashMap<String, String>()
  val keywordToActivity = HashMap<String, String>()
  val lowerNameToActivity = HashMap<String, String>()
  val nameToActivity = HashMap<String, String>()

  init {
    val parsed = try {
      // Null bytes and any decoding failure both surface as DamagedItemException, so callers see a
      // single error type.
      JsonCodec.json.decodeFromString(ActivityTaxonomySerializer, bs!!.toString(Charsets.UTF_8))
    } catch (e: Exception) {
      throw DamagedItemException("activity-taxonomy.json")
    }
    name = parsed.name
    categories = parsed.items
    for (node in categories) {
      nodesById[node.id] = node
      node.venues.forEach { labelToActivity[it] = node.id }
      node.concepts.forEach { tagToActivity[it] = node.id }
      node.cuisines.forEach { keywordToActivity[it] = node.id }
      // Genre keys are lowercased with Locale.ROOT, so lookups in this map must lowercase the same
      // way.
      node.genres.forEach { lowerNameToActivity[it.lowercase(Locale.ROOT)] = node.id }
      // Event types keep the first node that lists them, while the other alias maps let a later
      // node overwrite an earlier one.
      node.eventTypes.forEach { nameToActivity.putIfAbsent(it, node.id) }
    }
  }

  /** Identifiers from [id] up through its parents, stopping at an unknown identifier or a cycle. */
  fun ancestorsOf(id: String): ArrayList<String> {
    val chain = ArrayList<String>()
    var current: String? = id
    while (current != null) {
      val node = nodesById[current] ?: break
      // Stops on a repeated id, so a parent loop such as a→b→a yields [a, b]; an unknown starting
      // id yields an empty list.
      if (chain.contains(current)) break
      chain.add(current)
      current = node.parent
    }
    return chain
  }

  companion object {
    /** Created on first use. */
    val shared by lazy { ProviderFactory(0)() as ActivityTaxonomy }

    val regionKeys: Map<String, String> = mapOf(
      "Europe" to "travel.regions.europe",
      "North America" to "travel.regions.north_america",
      "Asia" to "travel.regions.asia",
      "South America" to "travel.regions.south_america",
      "Africa" to "travel.regions.africa",
      "Oceania" to "travel.regions.oceania",
    )
  }
}
