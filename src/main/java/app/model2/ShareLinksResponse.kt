package app.model2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer

/**
 * A missing shares element decodes as an empty list instead of failing.
 */
@Serializable
data class ShareLinksResponse(
    val shares: List<BriefLink> = emptyList(),
) {
    companion object {
        /** Serializers by element index; entry 0 is the shares list serializer. */
        val serializers: Array<Lazy<KSerializer<*>>> = arrayOf(
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(BriefLink.serializer()) },
        )
    }
}
