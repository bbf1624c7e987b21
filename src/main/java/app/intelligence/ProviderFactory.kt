/*
 * Builds one value chosen by the index given at construction: list, map, enum and JSON
 * serializers, the activity taxonomy read from a bundled resource, a half-float lookup table, or a
 * check of this process's importance. Each invoke call computes its value afresh, so any caching
 * is up to whoever holds the factory. The suppression lets the enum cases call the library's
 * internal enum-serializer builder.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.intelligence

import android.app.ActivityManager
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer

class ProviderFactory(private val index: Int) : () -> Any? {
  override fun invoke(): Any? = when (index) {
    // A missing class loader, missing resource, read failure or parse failure all end in a
    // taxonomy built from an inline document with no nodes.
    0 -> runCatching { ActivityTaxonomy::class.java.classLoader?.getResourceAsStream("activity-taxonomy.json")?.use { it.readBytes() } }.getOrNull()?.let { bytes -> runCatching { ActivityTaxonomy(bytes) }.getOrNull() } ?: ActivityTaxonomy("{\"version\":\"missing\",\"iabTaxonomy\":\"IAB Audience Taxonomy 1.1\",\"nodes\":[]}".toByteArray())
    1 -> ListSerializer(ActivityNode.serializer())
    // The serial names are matched to AgentToolName.values() by position, so both arrays must keep
    // the same order and count.
    2 -> kotlinx.serialization.internal.createMarkedEnumSerializer("com.cyvidex.intelligence.AgentToolName", AgentToolName.values(), arrayOf("find_places","find_labels","list_visits","timeline","search_photos","score_photos","search_screenshots","count","get_details"), arrayOf<Array<Annotation>?>(null, null, null, null, null, null, null, null, null))
    3 -> kotlinx.serialization.json.JsonObject.serializer()
    // True when the importance reported for this process is 200 or less.
    4 -> ActivityManager.RunningAppProcessInfo().apply { ActivityManager.getMyMemoryState(this) }.importance <= 200
    5 -> emptyMap<Any?, Any?>()
    6 -> kotlinx.serialization.internal.createMarkedEnumSerializer("com.cyvidex.intelligence.AttestationMode", AttestationMode.values(), arrayOf("keyAttestation","development","automatic"), arrayOf<Array<Annotation>?>(null, null, null))
    7 -> ListSerializer(String.serializer())
    8 -> MapSerializer(String.serializer(), String.serializer())
    // Holds one float for every 16-bit pattern, so the raw half bits h index their value, table[h]
    // = halfToFloat(h).
    9 -> FloatArray(65_536).apply { indices.forEach { this[it] = HalfFloats.halfToFloat(it) } }
    10 -> MapSerializer(String.serializer(), String.serializer())
    11 -> MapSerializer(String.serializer(), String.serializer())
    12 -> MapSerializer(String.serializer(), String.serializer())
    13 -> MapSerializer(String.serializer(), String.serializer())
    14 -> ListSerializer(String.serializer())
    15 -> ListSerializer(Float.serializer())
    16 -> ListSerializer(Float.serializer())
    17 -> ListSerializer(Float.serializer())
    18 -> ListSerializer(Float.serializer())
    19 -> ListSerializer(Float.serializer())
    20 -> ListSerializer(Float.serializer())
    21 -> ListSerializer(Float.serializer())
    22 -> ListSerializer(Node.serializer())
    23 -> ListSerializer(LayoutSerializer)
    24 -> ListSerializer(String.serializer())
    25 -> ListSerializer(String.serializer())
    26 -> ListSerializer(ListSerializer(Int.serializer()))
    27 -> ListSerializer(FoodGroupSerializer)
    // Any index outside 0..28, negatives included, falls through to a string-list serializer.
    28 -> ListSerializer(Int.serializer())
    else -> ListSerializer(String.serializer())
  }
}
