/*
 * Serializable connector listing with an expired count and two flags defaulting to false, so input
 * lacking them still decodes.
 */
package app.model2

import kotlinx.serialization.Serializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

@Serializable
data class ConnectorShelf(
    val connectors: List<Connector>,
    val expired: Int,
    val customAvailable: Boolean = false,
    val catalogUnavailable: Boolean = false,
) {
    companion object {
        /**
         * One lazily built serializer per constructor property, in declaration order; PUBLICATION
         * mode lets racing first reads each build one, but all see the first stored value.
         */
        val childSerializers: Array<Lazy<KSerializer<*>>> = arrayOf(
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(ConnectorSerializer) },
            lazy(LazyThreadSafetyMode.PUBLICATION) { Int.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { Boolean.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { Boolean.serializer() }
        )
    }
}
