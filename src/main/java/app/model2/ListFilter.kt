/*
 * A function object whose behaviour is chosen by kind. Kind 0 feeds cached messages into a
 * SubmissionTracker. Kind 1 reconciles KeptSpaces with a list of owner contexts. Any other kind
 * returns a DeliveredFile's fileId by index. The expected argument type depends on kind.
 */
package app.model2

import java.util.Locale

class ListFilter(
    @JvmField val items: List<Any?>,
    @JvmField val kind: Int
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        // For any kind other than 0 or 1, the argument is cast to Int and used as an index into
        // items, so an out-of-range value throws.
        when (kind) {
            0 -> {
                val tracker = p1 as SubmissionTracker
                // Returns the tracker's items after the cached messages are added.
                tracker.addCached(items as List<ConversationMessage>)
                return tracker.items
            }
            1 -> {
                val currentSession = p1 as KeptSpaces
                val contexts = items
                // Family keys are compared with these ids lowercased in Locale.ROOT, so a key
                // survives only if it equals one of them exactly.
                val familyContexts = contexts.filter { (it as OwnerContext).isFamily }
                val activeFamilyIds = familyContexts.map {
                    (it as OwnerContext).ownerId.lowercase(Locale.ROOT)
                }.toSet()
                return currentSession
                    .copy(
                        families = currentSession.families.filterKeys { it in activeFamilyIds },
                        contexts = contexts as List<OwnerContext>,
                    )
                    .let { spaces ->
                        familyContexts.fold(spaces) { kept, context ->
                            context as OwnerContext
                            // Family contexts are applied in list order, each with both trailing
                            // arguments set to null.
                            kept.withFamily(context.ownerId, context.name, null, null)
                        }
                    }
                    .let { spaces ->
                        if (spaces != currentSession) spaces else currentSession
                    }
            }
            else -> return (items[p1 as Int] as DeliveredFile).fileId
        }
    }
}
