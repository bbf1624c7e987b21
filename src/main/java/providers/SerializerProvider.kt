@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package providers

import app.photos.PhotoRange

/** Builds a serializer on first use of a lazy holder; kind 22 is PhotoRange's enum serializer. */
class SerializerProvider(val kind: Int) : () -> Any {
    override fun invoke(): Any = when (kind) {
        22 -> kotlinx.serialization.internal.createSimpleEnumSerializer("app.photos.PhotoRange", PhotoRange.values())
        else -> throw IllegalArgumentException("kind $kind")
    }
}
