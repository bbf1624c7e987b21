package app.ui2

import androidx.compose.runtime.MutableState
import app.core.StickerCache
import app.events.EventBus
import app.model.NameStateCollector

/**
 * Declared Nothing: it ends only by cancellation or by an exception while collecting.
 */
suspend fun collectEvents(name: String, state: MutableState<*>): Nothing {
    EventBus.events.collect(NameStateCollector(name, state))
}

/** Removes the entry and, when that succeeds, drops its name from the list. */
suspend fun removeModel(modelName: String, nameState: MutableState<List<String>>) {
    // When removal reports failure, the list keeps the name.
    if (StickerCache.removeStickerPack(modelName)) {
        nameState.value = nameState.value.minus(modelName)
    }
}
