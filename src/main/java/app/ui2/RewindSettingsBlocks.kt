/*
 * Renders six small composable blocks, chosen by kind, that share one MutableState and one active
 * flag. Kinds 0 and 1 fill button rows with labels that follow the state. Kind 2 draws seven
 * weekday chips. Kinds 3 to 5 build form sections: a restore button, an editable website list with
 * an add row, and a delete button. Click and edit handlers are held in composer slots and are
 * rebuilt only when the state, or a per-row key, changes. The slots are read in a fixed order on
 * every pass, so that order must stay the same from one composition to the next.
 */
package app.ui2

import kotlin.jvm.functions.Function0 as Action
import kotlin.jvm.functions.Function1 as Action1
import kotlin.jvm.functions.Function3 as Action3
import app.model2.DraftContent
import kotlin.Unit as NoResult
import kotlin.collections.CollectionsKt as ArrayUtils
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Composer.Companion as ComposerEmpty
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater as NodeUpdater
import mathutil.CodeApi
import app.input.TextSettings
import androidx.compose.foundation.ClickableKt as Clickables
import androidx.compose.runtime.internal.ComposableLambdaKt as ChatComposableFactory
import androidx.compose.foundation.layout.Arrangement as Arrangements
import androidx.compose.foundation.layout.RowScope as ButtonScope
import androidx.compose.foundation.layout.FlowRowScope as FlowScope
import androidx.compose.foundation.layout.ColumnScope as FormScope
import app.layout.RowPolicies
import androidx.compose.foundation.layout.SizeKt as Sizes
import app.layout.Spacers
import androidx.compose.material3.IconKt as ChatIconView
import app.flow.ChatMaterialTheme
import app.material.ChatSettingsContent
import app.flow.ChatSurface
import androidx.compose.material3.TextKt as ChatText
import app.flow.ChatThemeValues
import app.node.NodeSetters
import app.rewind.RewindStatus
import app.semantics.TestTags
import kotlin.text.StringsKt as TextUtils2
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.Alignment as Alignments
import androidx.compose.ui.Modifier as BaseModifier
import androidx.compose.ui.ComposedModifierKt as ChatModifierFactory
import app.units.TextUnits

/** Composable blocks selected by kind: rewind buttons, weekday chips and login form sections. */
class RewindSettingsBlocks(val kind: Int, val state: MutableState<*>, val active: Boolean) : Action3 {
    /**
     * The secondary constructor fixes kind at 5, which falls to the else branch and draws the
     * delete-login button.
     */
    constructor(state: MutableState<*>, active: Boolean) : this(5, state, active)

    /**
     * Each kind casts receiver, composer and flags to its own scope type, Composer and Int. A
     * mismatched receiver or composer fails at the cast.
     */
    override fun invoke(receiver: Any?, composer: Any?, flags: Any?): Any? {
        when (kind) {
            0 -> {
                val button = receiver as ButtonScope
                val p = composer as Composer
                val it = flags as Int
                // The body runs only when skipOrChanged returns true for the low flag bit and for
                // the check that flags masked with 0x11 is not 16. Otherwise the group is skipped.
                if (p.skipOrChanged(it and 0x1, (it and 0x11) != 16)) {
                    val a = BaseModifier.instance
                    // The icon branch and the 20-wide spacer branch use different group keys, so
                    // toggling active swaps the group instead of reusing the other branch's slots.
                    if (active) {
                        p.startReplaceableGroup(1387510097)
                        ChatIconView.icon(ChatIconDefaults.rewind(), null, Sizes.size(a, 17), 0L, p, 432, 8)
                    } else {
                        p.startReplaceableGroup(1387511856)
                        ChatFormatter.spacer(20, p, 6)
                    }
                    p.endReplaceableGroup(false)
                    Spacers.spacer(Sizes.width(a, 8), p)
                    val c = state
                    // The label is chosen by priority: starting, then saving, then active. For
                    // example, a status that is saving while active is true shows "Saving your
                    // Rewind…", not "Stop Rewind".
                    val r = if ((c.value as RewindStatus).isStarting()) "Starting…" else if ((c.value as RewindStatus).isSaving()) "Saving your Rewind…" else if (active) "Stop Rewind" else "Start Rewind"
                    // The text style is the labelStyle of the theme values read from the
                    // ChatMaterialTheme composition local.
                    ChatText.text(r, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, (p.consume(ChatMaterialTheme.LocalComposeThemeKey) as ChatThemeValues).labelStyle, p, 0, 0, 131070)
                } else {
                    p.skipToGroupEnd()
                }
                return NoResult.instance
            }
            1 -> {
                val button = receiver as ButtonScope
                val p = composer as Composer
                val it = flags as Int
                if (p.skipOrChanged(it and 0x1, (it and 0x11) != 16)) {
                    ChatFormatter.spacer(26, p, 6)
                    Spacers.spacer(Sizes.width(BaseModifier.instance, 8), p)
                    // Here the state holds a Boolean. When it is true, "Saving…" overrides both
                    // other labels whatever active is.
                    val r = if ((state.value as Boolean)) "Saving…" else if (active) "Agree and start Rewind" else "Start Rewind"
                    ChatText.text(r, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, (p.consume(ChatMaterialTheme.LocalComposeThemeKey) as ChatThemeValues).labelStyle, p, 0, 0, 131070)
                } else {
                    p.skipToGroupEnd()
                }
                return NoResult.instance
            }
            2 -> {
                val flow = receiver as FlowScope
                val p = composer as Composer
                val it = flags as Int
                var index = 0
                if (p.skipOrChanged(it and 0x1, (it and 0x11) != 16)) {
                    for (day in ArrayUtils.listOf("Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday")) {
                        // Day numbers are 1-based: Monday is 1 and Sunday is 7. These are the
                        // values looked up in the state's list.
                        val dayNumber = index + 1
                        // The check throws only if the index has wrapped negative. With seven
                        // fixed days, the index stays between 0 and 6.
                        if (index < 0) {
                            CodeApi.throwIndexOverflow()
                            throw NullPointerException()
                        }
                        val s = day as String
                        // The chip shows the first three letters, so "Wednesday" becomes "Wed".
                        // The full name is also passed to the chip.
                        val shortName = TextUtils2.take(3, s)
                        val c = state
                        // A chip is selected when the list in the state contains its day number.
                        // For example, a list [1, 5] selects Monday and Friday.
                        val contains = (c.value as List<*>).contains(dayNumber)
                        // The cached ListEditAction is rebuilt when the state instance or this
                        // chip's day number changes. Otherwise the one stored in the slot is
                        // reused.
                        val z = p.changed(c) or p.changedInt(dayNumber)
                        var obj = p.nextSlot()
                        if (z || obj == ComposerEmpty.instance) {
                            val listEditAction = ListEditAction(dayNumber, c)
                            p.updateValue(listEditAction)
                            obj = listEditAction
                        }
                        ChatFormatter.chip(shortName, contains, active, null, s, obj as Action, p, 0, 8)
                        index = dayNumber
                    }
                } else {
                    p.skipToGroupEnd()
                }
                return NoResult.instance
            }
            3 -> {
                val section = receiver as FormScope
                val p = composer as Composer
                val it = flags as Int
                if (p.skipOrChanged(it and 0x1, (it and 0x11) != 16)) {
                    var o = p.nextSlot()
                    // This handler is created only while the slot is empty, and no state change
                    // forces it to be rebuilt. The first ValueSetter stays in use for the life of
                    // the slot.
                    if (o == ComposerEmpty.instance) {
                        val valueSetter = ValueSetter(14, state)
                        p.updateValue(valueSetter)
                        o = valueSetter
                    }
                    FormComponents.button("Restore hidden suggestions", o as Action, null, !active, 0L, false, 0, p, 54, 116)
                } else {
                    p.skipToGroupEnd()
                }
                return NoResult.instance
            }
            4 -> {
                val section = receiver as FormScope
                val p = composer as Composer
                val it = flags as Int
                if (p.skipOrChanged(it and 0x1, (it and 0x11) != 16)) {
                    p.startReplaceableGroup(475977270)
                    val c = state
                    // The rows come from the websites of the DraftContent held in the state. Each
                    // row takes its position from the running index.
                    val iterator = ((c.value as DraftContent).websites as Iterable<*>).iterator()
                    var index = 0
                    val a = BaseModifier.instance
                    while (iterator.hasNext()) {
                        val website = iterator.next()
                        val next = index + 1
                        if (index < 0) {
                            CodeApi.throwIndexOverflow()
                            throw NullPointerException()
                        }
                        val s = website as String
                        // A divider goes before every row except the first, so three websites get
                        // two dividers. The two branches use different group keys, so the slot
                        // layout stays consistent per row.
                        if (index > 0) {
                            p.startReplaceableGroup(699317003)
                            FormComponents.divider(0, p)
                        } else {
                            p.startReplaceableGroup(204003108)
                        }
                        p.endReplaceableGroup(false)
                        // Each row's editor is keyed on the state instance and its index, and is
                        // rebuilt when either changes. This way row 2 never keeps the editor built
                        // for row 1.
                        val z = p.changed(c) or p.changedInt(index)
                        var obj = p.nextSlot()
                        if (z || obj == ComposerEmpty.instance) {
                            val listItemEditor = ListItemEditor(c, index, 2)
                            p.updateValue(listItemEditor)
                            obj = listItemEditor
                        }
                        val onChange = obj as Action1
                        // The test tags follow the row position, for example "vault.website.0" for
                        // the first row.
                        val modifier = TestTags.tag(a, "vault.website.$index")
                        val textSettings = TextSettings(0, 5, 0, 121)
                        // The trailing slot is a composable lambda built from BatchCounter for
                        // this row's index, the state and the active flag.
                        val trailing = ChatComposableFactory.invoke(621191872, BatchCounter(index, c, active), p)
                        FormComponents.field(s, onChange, "example.com", modifier, null, null, active, textSettings, null, trailing, p, 805306752, 304)
                        index = next
                    }
                    p.endReplaceableGroup(false)
                    // The add row appears only while there are fewer than 10 websites. Nine
                    // websites show it, and ten hide it.
                    if ((c.value as DraftContent).websites.size < 10) {
                        p.startReplaceableGroup(1871194958)
                        FormComponents.divider(0, p)
                        val sized = Sizes.minHeight(Sizes.fillWidth(a, 1.0f), 52, 0.0f, 2)
                        val f1 = p.changed(c)
                        var obj = p.nextSlot()
                        if (f1 || obj == ComposerEmpty.instance) {
                            val valueSetter = ValueSetter(29, c)
                            p.updateValue(valueSetter)
                            obj = valueSetter
                        }
                        // The row is clickable with active passed as its enabled flag, and its
                        // handler ValueSetter(29, c) is rebuilt only when the state instance
                        // changes.
                        val modifier2 = TestTags.tag(Clickables.clickable(sized, active, null, null, obj as Action, 14), "vault.addWebsite")
                        val rowPolicy = RowPolicies.rowPolicy(Arrangements.spacedBy(8), Alignments.rowAlignment, p, 54)
                        val keyHash = p.compositionKey.hashCode()
                        val locals = p.currentCompositionLocalMap()
                        val materialized = ChatModifierFactory.materialize(modifier2, p)
                        val factory = NodeSetters.factory
                        // Emits a layout node inline. On first composition the node is created
                        // from the factory, and later passes reuse it. The setters then push the
                        // row policy, composition locals, key hash and materialized modifier into
                        // the node.
                        p.startReusableNode()
                        if (p.inserting) {
                            p.createNode(factory)
                        } else {
                            p.useNode()
                        }
                        NodeUpdater.set(NodeSetters.setPolicy, rowPolicy, p)
                        NodeUpdater.set(NodeSetters.setLocals, locals, p)
                        NodeUpdater.updateKeyHash(p, keyHash, NodeSetters.setKeyHash)
                        NodeUpdater.applyUpdate(p, NodeSetters.nodeInit)
                        NodeUpdater.set(NodeSetters.setModifier, materialized, p)
                        ChatIconView.icon(ChatIconDefaults.add(), null, Sizes.size(a, 18), UiHelpers.accentColor(p), p, 432, 0)
                        // The text style is the theme's titleStyle copied with a 22 sp value.
                        val style = TextStyle.of((p.consume(ChatMaterialTheme.LocalComposeThemeKey) as ChatThemeValues).titleStyle, 0L, 0L, null, null, 0L, null, TextUnits.sp(22), null, null, 16646143)
                        ChatText.text("Add a website", null, UiHelpers.accentColor(p), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, style, p, 6, 0, 131066)
                        // The true call pairs with startReusableNode above. The following false
                        // call closes the group opened for the add row.
                        p.endReplaceableGroup(true)
                        p.endReplaceableGroup(false)
                    } else {
                        // An empty group stands in for the add row when the list is full, so the
                        // group structure stays the same in either case.
                        p.startReplaceableGroup(1871775402)
                        p.endReplaceableGroup(false)
                    }
                } else {
                    p.skipToGroupEnd()
                }
                return NoResult.instance
            }
            else -> {
                val section = receiver as FormScope
                val p = composer as Composer
                val it = flags as Int
                if (p.skipOrChanged(it and 0x1, (it and 0x11) != 16)) {
                    val c = state
                    // The delete handler ValueSetter(28, c) is rebuilt only when the state
                    // instance changes.
                    val f1 = p.changed(c)
                    var o = p.nextSlot()
                    if (f1 || o == ComposerEmpty.instance) {
                        val valueSetter = ValueSetter(28, c)
                        p.updateValue(valueSetter)
                        o = valueSetter
                    }
                    // The button is tagged "vault.delete" and gets the errorColor from the colors
                    // read through ChatSurface.LocalColors.
                    FormComponents.button("Delete login", o as Action, TestTags.tag(BaseModifier.instance, "vault.delete"), !active, (p.consume(ChatSurface.LocalColors) as ChatSettingsContent).errorColor, false, 0, p, 390, 96)
                } else {
                    p.skipToGroupEnd()
                }
                return NoResult.instance
            }
        }
    }
}
