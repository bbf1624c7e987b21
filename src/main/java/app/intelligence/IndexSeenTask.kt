/*
 * Runs one of four removal steps on a PhotoSearchEngine, chosen by i; the two-argument constructor
 * picks step 0. Steps 0 and 3 delete index_seen rows one id at a time, and step 3, taken for any i
 * other than 0 to 2, deletes the assets first. Step 1 removes from the secondary store whatever
 * ids LocationIndexer leaves in a shared reference and returns their count. Step 2 runs step 3 in
 * an immediate transaction, then removes every id from the secondary store.
 */
package app.intelligence

import app.memory.search.PhotoSearchEngine
import app.ui2.LocationIndexer
import kotlin.jvm.internal.Ref.ObjectRef

/**
 * Removes assets from the search store and clears their `index_seen` rows; [i] selects the step.
 */
class IndexSeenTask(val store: PhotoSearchEngine, val assetIds: Set<String>, val i : Int) : () -> Any {
    constructor(assetIds: Set<String>, store: PhotoSearchEngine) : this(store, assetIds, 0)

    override fun invoke(): Any = when(i)  {
        0 -> {
            for (i in assetIds) {
                store.owner.executeChanges("DELETE FROM index_seen WHERE asset_id = ?", listOf(i))
            }
            Unit
        }
        1 -> {
            val tagged = ObjectRef<Set<String>>()
            tagged.element = emptySet()
            store.owner.immediateTransaction(LocationIndexer(store, assetIds, tagged, 25))
            store.secondary.removeAssets(tagged.element)
            tagged.element.size
        }
        2 -> {
            store.owner.immediateTransaction(IndexSeenTask(store, assetIds, 3))
            store.secondary.removeAssets(assetIds)
            Unit
        }

        else -> {
            val list = assetIds.toList()
            store.deleteAssets(list, false)
            for (i in assetIds) {
                store.owner.executeChanges("DELETE FROM index_seen WHERE asset_id = ?", listOf(i))
            }
            Unit
        }
        }
}
