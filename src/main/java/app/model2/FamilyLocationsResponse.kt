/*
 * Serializable wrapper for member locations, where a missing members field decodes as an empty
 * list.
 */
package app.model2

import kotlinx.serialization.Serializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

@Serializable
data class FamilyLocationsResponse(val members: List<FamilyMemberLocation> = emptyList()) {
    companion object {
        /**
         * PUBLICATION mode may build the list serializer on several threads at once, but every
         * reader then sees the first stored instance.
         */
        val childSerializers: Array<Lazy<KSerializer<*>>> = arrayOf(
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(FamilyMemberLocationSerializer) }
        )
    }
}
