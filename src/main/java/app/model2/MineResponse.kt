/*
 * Serializable response holding a range string, an optional from string and a list of
 * FamilyLibraryImage that defaults to empty.
 */
package app.model2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

@Serializable
data class MineResponse(
	val range: String,
	val from: String? = null,
	val assets: List<FamilyLibraryImage> = emptyList(),
) {
	/**
	 * Each entry is built lazily in PUBLICATION mode. Concurrent first reads may build a
	 * serializer more than once, but every caller gets the first value stored.
	 */
	companion object {
		/** Serializers by element index; the serializer reads entry 2, the assets list. */
		val serializers: Array<Lazy<KSerializer<*>>> = arrayOf(
			lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
			lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
			lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(FamilyLibraryImageSerializer) },
		)
	}
}
