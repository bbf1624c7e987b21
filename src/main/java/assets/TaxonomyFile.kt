/*
 * The serializable shape of the taxonomy JSON: concept entries, an alias map from string to
 * string, and named groups. Aliases and groups default to empty when they are absent from the
 * file.
 */
package assets

import kotlinx.serialization.Serializable

/** resources/photo-object-taxonomy-v3.json: the concepts, alias ids and named groups of concepts. */
@Serializable
data class TaxonomyFile(
    val entries: List<Entry>,
    val aliases: Map<String, String> = emptyMap(),
    val groups: List<Group> = emptyList(),
) {
    /**
     * Only id, label and category are required; description, synonyms, parents and tags default to
     * empty.
     */
    @Serializable
    data class Entry(
        val id: String,
        val label: String,
        val category: String,
        val description: String = "",
        val synonyms: List<String> = emptyList(),
        val parents: List<String> = emptyList(),
        val tags: List<String> = emptyList(),
    )

    /**
     * Members are plain strings, and nothing here checks them against entry ids.
     */
    @Serializable
    data class Group(val name: String, val members: List<String>)
}
