package callbacks

import content.ContentItem

/** Calls back an item; kind 27 (ImpoSuspendTask kind 22) tells it its settings were stored. */
class ItemCallback(private val item: Any?, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            else -> (item as ContentItem).onSettingsApplied()
        }
    }
}
