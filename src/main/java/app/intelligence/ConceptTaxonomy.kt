package app.intelligence

import app.messaging2.MessageStore
import assets.TaxonomyFile
import java.text.Normalizer
import java.util.Locale

/**
 * The label text a term is looked up under: accents folded, lower case, trimmed. Runs of spaces
 * are kept, [ConceptTaxonomy.lookup] retries with them collapsed.
 */
fun normalizeLabel(text: String): String =
    Normalizer.normalize(text, Normalizer.Form.NFKD).replace(Regex("\\p{M}+"), "").lowercase(Locale.ROOT).trim()

/**
 * The photo-object taxonomy (the taxonomy side of the merged df.v_2 store): concepts in file order,
 * their indices by id and by label/synonym, named groups and each concept's ancestors.
 */
class ConceptTaxonomy(assets: MessageStore) {
    val concepts: List<Concept>
    val conceptIndex: HashMap<String, Int>
    val aliases: Map<String, String>
    val groups: HashMap<String, MutableList<Int>>

    /** Per concept index, the indices of all its ancestors, deduplicated and sorted. */
    val parents: List<List<Int>>
    private val indexByTerm: HashMap<String, MutableList<Int>>

    init {
        val path = "resources/photo-object-taxonomy-v3.json"
        val bytes = assets.readAssetBytes(path)
        val taxonomy = try {
            ValueCodec.JSON_FORMAT.decodeFromString(TaxonomyFile.serializer(), String(bytes, Charsets.UTF_8))
        } catch (ex: Exception) {
            throw DamagedItemException("$path: ${ex.message}")
        }
        aliases = taxonomy.aliases
        concepts = taxonomy.entries.mapIndexed { index, entry ->
            Concept(index, entry.id, entry.label, entry.category, entry.description, entry.synonyms, entry.parents, entry.tags)
        }
        conceptIndex = HashMap(concepts.size * 2)
        for (concept in concepts) conceptIndex[concept.id] = concept.index
        indexByTerm = HashMap()
        for (concept in concepts) {
            for (term in (listOf(concept.label) + concept.aliases).map { normalizeLabel(it) }.toSet()) {
                if (term.isEmpty()) continue
                indexByTerm.getOrPut(term) { ArrayList() }.add(concept.index)
            }
        }
        groups = HashMap()
        for (group in taxonomy.groups) {
            val members = group.members.mapNotNull { conceptIndex[aliases[it] ?: it] }
            if (members.isNotEmpty()) groups.getOrPut(normalizeLabel(group.name)) { ArrayList() }.addAll(members)
        }
        val resolved = arrayOfNulls<List<Int>>(concepts.size)
        parents = concepts.indices.map { ancestors(resolved, taxonomy, it, HashSet()) }
    }

    private fun ancestors(resolved: Array<List<Int>?>, taxonomy: TaxonomyFile, index: Int, visiting: HashSet<Int>): List<Int> {
        resolved[index]?.let { return it }
        // A concept already on the current path is a cycle.
        if (!visiting.add(index)) return emptyList()
        val found = ArrayList<Int>()
        for (parent in taxonomy.entries[index].parents) {
            val parentIndex = conceptIndex[taxonomy.aliases[parent] ?: parent]
            if (parentIndex != null && parentIndex != index) {
                found.add(parentIndex)
                found.addAll(ancestors(resolved, taxonomy, parentIndex, visiting))
            }
        }
        visiting.remove(index)
        val result = found.toSet().sorted()
        resolved[index] = result
        return result
    }

    /** The concept with this id, following an alias to its canonical id. */
    fun find(id: String): Concept? = conceptIndex[aliases[id] ?: id]?.let { concepts[it] }

    /** The indices of the concepts whose label or synonym is [term]. */
    fun lookup(term: String): List<Int> {
        val key = normalizeLabel(term)
        indexByTerm[key]?.let { return it }
        return indexByTerm[key.split(' ').filter { it.isNotEmpty() }.joinToString(" ")] ?: emptyList()
    }
}
