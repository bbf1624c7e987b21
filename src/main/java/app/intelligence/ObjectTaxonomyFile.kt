package app.intelligence

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

/** The object taxonomy file ("ObjectTaxonomy.File"); only its label mappings are declared here. */
class ObjectTaxonomyFile {
    /** Maps one classifier label (sourceLabel) onto the taxonomy concepts it stands for. */
    data class Mapping(val conceptIDs: List<String>, val sourceLabel: String) {
        companion object {
            val serializers: Array<Lazy<KSerializer<List<String>>>> = arrayOf(
                lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(String.serializer()) },
            )
        }
    }
}
