/*
 * Applies a transform inside a preferences edit, writes the outcome back and leaves the
 * transformed value in result for the caller. Index 0 merges the current and legacy entries for a
 * name into one cache entry, stores it as JSON and removes the legacy key. Any other index reads a
 * JSON list of cache items, transforms it, then stores the new list, or deletes the key when the
 * list is empty.
 */
package app.core

import androidx.datastore.preferences.core.MutablePreferences
import app.messaging.MessagingStateHolder
import app.model2.JsonCodec
import kotlin.jvm.internal.Ref
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer

class PreferenceSync(private val index: Int, private val keyFactory: MessagingStateHolder, private val name: String, private val result: Ref.ObjectRef<Any?>, private val transform: (Any?) -> Any?) : suspend (MutablePreferences) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend operator fun invoke(a1: MutablePreferences) {
        when (this.index) {
            0 -> {
                // Folds the legacy value into the stored entry, then drops the legacy key.
                val entry = CacheEntryStore.fromStored(
                    a1[MessagingStateHolder.entryKey(this.name)],
                    a1[MessagingStateHolder.legacyEntryKey(this.name)]
                )
                // The transform must return a non-null CacheEntry, because the next statement
                // casts it and asserts it is non-null.
                this.result.element = this.transform(entry)
                a1[MessagingStateHolder.entryKey(this.name)] =
                    JsonCodec.json.encodeToString(CacheEntry.serializer() as KSerializer<Any>, this.result.element!!)
                a1.remove(MessagingStateHolder.legacyEntryKey(this.name))
            }
            else -> {
                val stored = a1[MessagingStateHolder.itemsKey(this.keyFactory, this.name)]
                val items = stored?.let {
                    // Unparsable JSON is treated like a missing key and becomes an empty list, so
                    // the edit does not fail.
                    runCatching { JsonCodec.json.decodeFromString(ListSerializer(CacheItem.serializer()), it) }.getOrNull()
                }
                val updated = this.transform(items ?: emptyList<CacheItem>())
                this.result.element = updated
                // Here the transform must return a List, or this cast throws.
                val empty = (updated as List<*>).isEmpty()
                val key = MessagingStateHolder.itemsKey(this.keyFactory, this.name)
                // An empty list removes the key rather than storing an empty JSON array, so a
                // later read finds it absent and again starts from an empty list.
                if (empty) {
                    a1.remove(key)
                } else {
                    a1[key] = JsonCodec.json.encodeToString(
                        ListSerializer(CacheItem.serializer()) as KSerializer<Any?>,
                        this.result.element
                    )
                }
            }
        }
    }
}
