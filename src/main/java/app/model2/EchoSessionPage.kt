/*
 * One page of sessions plus a nextCursor string that defaults to null when absent.
 */
package app.model2

import kotlinx.serialization.Serializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

@Serializable
public data class EchoSessionPage(public val sessions: List<EchoSession>, public val nextCursor: String? = null) {
    companion object {
        /**
         * Built lazily in property order; the cursor entry is a plain string serializer.
         */
        val childSerializers: Array<Lazy<KSerializer<*>>> = arrayOf(
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(EchoSessionSerializer) },
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() }
        )
    }
}
