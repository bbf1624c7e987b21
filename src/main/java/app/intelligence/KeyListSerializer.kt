// createSimpleEnumSerializer is only published for generated serializers.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.intelligence

import kotlinx.serialization.internal.createSimpleEnumSerializer

/**
 * Lazy serializer factory shared by the intelligence models; kind picks the serializer to build.
 * Kind 14 is the enum serializer of EntityType, kind 15 that of MediaKind.
 */
class KeyListSerializer(val kind: Int) : () -> Any {
    override fun invoke(): Any =
        when (kind) {
            14 -> createSimpleEnumSerializer("com.cyvidex.intelligence.EntityType", EntityType.values())
            15 -> createSimpleEnumSerializer("com.cyvidex.intelligence.MediaKind", MediaKind.values())
            else -> throw IllegalStateException("no serializer of kind $kind")
        }
}
