/*
 * Fills an Android Menu from the MenuData returned by the items provider. Plain entries become
 * always-shown items that call back with menuState. Classification entries become text-assist
 * items that launch an intent or send a remote action. populate clears the menu first, so repeated
 * calls rebuild it instead of appending. If the provider yields null, the menu is left untouched
 * and false is returned.
 */
package app.chat.compose

import android.app.PendingIntent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import menu.ClassificationEntry
import menu.MenuData
import menu.MenuEntry
import menu.MenuSeparator

class TextMenuBuilder(
    val menuState: TextMenuState,
    val itemsProvider: LazyResultProvider,
    val positionProvider: LazyResultProvider,
    val anchorView: View,
) {
    fun populate(menu: Menu): Boolean {
        val result = itemsProvider() as MenuData? ?: return false
        menu.clear()

        // Ids start at 1; separators only open a new group.
        var itemIndex = 1
        var groupId = 1
        // For example, entry, entry, separator, entry gives ids 1 and 2 in group 1 and id 3 in
        // group 2, because item ids never reset at a separator.
        repeat(result.components.size) { index ->
            when (val item = result.components[index]) {
                is MenuEntry -> {
                    val menuItem = menu.add(groupId, itemIndex, itemIndex, item.label)
                    menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                    menuItem.setOnMenuItemClickListener {
                        item.onClick(menuState)
                        true
                    }
                    itemIndex++
                }

                is ClassificationEntry -> {
                    val context = anchorView.context
                    val classification = item.classification
                    val action = item.actionIndex

                    // A negative action index makes the classification itself the item: it takes
                    // the textAssist group and id, shows its icon, and launches its intent only
                    // when one exists.
                    if (action < 0) {
                        val menuItem = menu.add(
                            android.R.id.textAssist,
                            android.R.id.textAssist,
                            itemIndex,
                            classification.label,
                        )
                        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                        menuItem.setIcon(classification.icon)
                        menuItem.setOnMenuItemClickListener {
                            classification.intent?.let { context.startActivity(it) }
                            true
                        }
                    } else {
                        // Action 0 is the primary assist: it keeps the textAssist id, is always
                        // shown and always gets an icon. Other actions go to the overflow with no
                        // id and show an icon only when the remote action asks for one.
                        val assist = action == 0
                        val remoteAction = classification.actions[action]
                        val menuItem = menu.add(
                            android.R.id.textAssist,
                            if (assist) android.R.id.textAssist else Menu.NONE,
                            itemIndex,
                            remoteAction.title,
                        )
                        menuItem.setShowAsAction(
                            if (assist) MenuItem.SHOW_AS_ACTION_ALWAYS else MenuItem.SHOW_AS_ACTION_NEVER,
                        )
                        if (assist || remoteAction.shouldShowIcon()) {
                            menuItem.setIcon(remoteAction.icon.loadDrawable(context))
                        }
                        menuItem.setOnMenuItemClickListener {
                            try {
                                remoteAction.actionIntent.send()
                            } catch (_: PendingIntent.CanceledException) {
                                // Ignore canceled intents.
                            }
                            true
                        }
                    }
                    // Both classification branches use up an index, so order positions stay
                    // distinct from those of later entries.
                    itemIndex++
                }

                is MenuSeparator -> ++groupId
            }
        }
        return true
    }
}
