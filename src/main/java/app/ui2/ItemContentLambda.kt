/*
 * Renders one entry of a lazy list, using the kind given at construction. A thread becomes a
 * column with a title, an optional summary, a row holding a status line and an action button, and
 * a divider. A person becomes a row with a name and summary column and a button. A commitment
 * becomes a faded row with struck-through text, its outcome and a button. Each path first folds
 * the scope and index change checks into a dirty mask and skips the whole entry when the composer
 * allows. Nodes are created on first composition and reused afterwards, and the click action is
 * remembered until its inputs change.
 */
package app.ui2

import app.checks.Preconditions
import app.compose.ComposeUtils
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Composer.Companion as ComposerEmpty
import app.compose.MutableState2
import app.flow.ChatMaterialTheme
import androidx.compose.material3.TextKt as ChatText
import app.flow.ChatTypography
import androidx.compose.material3.DividerKt as Dividers
import androidx.compose.ui.draw.AlphaKt as AlphaModifier
import app.helpers.ComposeHelpers
import androidx.compose.foundation.layout.Arrangement as Arrangements
import androidx.compose.foundation.layout.SizeKt as ChatRowSpacing
import androidx.compose.foundation.layout.ColumnKt as ColumnPolicies
import app.layout.RowPolicies
import androidx.compose.foundation.layout.LayoutWeightElement as WeightModifier
import androidx.compose.foundation.lazy.LazyItemScope
import app.model2.UserModelCommitment
import app.model2.UserModelPerson
import app.model2.UserModelThread
import androidx.compose.ui.Alignment
import app.modifier.ModifierMaterializer
import app.modifier.ModifierRoot
import app.node.NodeSetters
import app.style.TextDecorations
import androidx.compose.ui.text.AnnotatedString.Builder as AnnotatedTextBuilder
import androidx.compose.ui.text.SpanStyle as SpanStyle2
import app.core.MainViewModel
import java.time.ZoneId

/** Content lambda for list items; the kind selects thread, person or commitment rendering. */
class ItemContentLambda(
    val items: List<Any?>,
    val expanded: Boolean,
    val actions: MainViewModel,
    val handler: MutableState2,
    val kind: Int,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    /**
     * Dispatches on kind: 0 draws items as threads, 1 as people, and every other value as
     * commitments. The element at index must then be of that model type, or the cast inside the
     * branch throws a ClassCastException.
     */
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        when (kind) {
            0 -> item(scope, index, composer, changed)
            1 -> row(scope, index, composer, changed)
            else -> card(scope, index, composer, changed)
        }
    }

    /**
     * Composes one thread entry: a full-width column tagged with the thread id holds the title, an
     * optional summary, a row with the status line and action button, and a closing divider.
     */
    private fun item(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        // Fold the scope and index change state into the dirty flags
        var dirty = changed
        // When neither bit of mask 6 is set in changed, the composer is asked about the scope and
        // 4 (changed) or 2 (same) is recorded; scope bits already passed by the caller are kept as
        // they are.
        if ((changed and 6) == 0) {
            dirty = (if (composer.changed(scope)) 4 else 2) or changed
        }
        // Same for the index under mask 0x30: 32 when it changed, 16 when not.
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // Worked case: changed = 0 with both inputs unchanged gives dirty = 2 | 16 = 18, and 18
        // and 0x93 = 18, which is not 146, so the body runs. The second argument is false only
        // when dirty and 0x93 is exactly 146 (bits 128, 16 and 2 set, bit 1 clear), leaving
        // shouldExecute to decide whether to skip.
        if (composer.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
            val thread = items[index] as UserModelThread
            // Opens the group that the last end(false) of this branch closes; every node below
            // nests inside it.
            composer.startReplaceableGroup(1396028132)
            val root = ModifierRoot
            val fillModifier = ChatRowSpacing.fill(root, 1.0F)
            // The tag joins the "thread." prefix with the thread id. The person and commitment
            // paths use "person." and "commitment." the same way, so tags from different kinds
            // keep separate prefixes.
            val taggedModifier = ComposeHelpers.tagModifier("thread.", thread.id, fillModifier)
            // Children are stacked start-aligned with 4 units between them; this policy goes onto
            // the column node created just below.
            val columnPolicy = ColumnPolicies.columnMeasurePolicy(Arrangements.spacedBy(4f), Alignment.Start, composer, 6)
            val keyHash = composer.compositeKeyHash.hashCode()
            val localMap = composer.currentCompositionLocalMap
            val materialized = ModifierMaterializer.materialize(taggedModifier, composer)
            val factory = NodeSetters.constructor
            // Starts the column node: a new one is created while the composer is inserting,
            // otherwise the existing node is reused and the setters below update it.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            // Measure policy, locals and key hash are applied before initNode and the modifier
            // after it, the same order every node in this file uses.
            val setMeasurePolicy = NodeSetters.setMeasurePolicy
            ComposeUtils.set(setMeasurePolicy, columnPolicy, composer)
            val setLocals = NodeSetters.setCompositionLocals
            ComposeUtils.set(setLocals, localMap, composer)
            val setKeyHash = NodeSetters.setCompositeKeyHash
            ComposeUtils.setCompositeKeyHash(composer, keyHash, setKeyHash)
            val nodeCheck = NodeSetters.deactivationCheck
            ComposeUtils.initNode(composer, nodeCheck)
            val setModifier = NodeSetters.setModifier
            ComposeUtils.set(setModifier, materialized, composer)
            val title = thread.title
            val typographyLocal = ChatMaterialTheme.typographyLocal
            // The typography local consumed here is read again below for the subtitle and caption
            // styles.
            val titleStyle = (composer.consume(typographyLocal) as ChatTypography).title
            ChatText.render(title, null, ThemeColors.textColor(composer), 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                titleStyle, composer, 0, 0, 131066)
            // Null and blank summaries are treated alike, so a summary made only of spaces draws
            // nothing.
            var summary = thread.summary
            if (summary == null || summary.isBlank()) {
                summary = null
            }
            // The two branches open groups under different keys, so the composer tracks the
            // with-summary and without-summary layouts separately; the single end(false) after the
            // if closes whichever was opened.
            if (summary == null) {
                composer.startReplaceableGroup(-821630158)
            } else {
                composer.startReplaceableGroup(-821630157)
                val summaryStyle = (composer.consume(typographyLocal) as ChatTypography).subtitle
                ChatText.render(summary, null, ThemeColors.textColor(composer), 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                    summaryStyle, composer, 0, 0, 131066)
            }
            composer.end(false)
            val centerVertically = Alignment.CenterVertically
            // Second node: a row inside the column, its children vertically centered, holding the
            // status text and the action button.
            val rowPolicy = RowPolicies.rowMeasurePolicy(Arrangements.start, centerVertically, composer, 48)
            val rowKeyHash = composer.compositeKeyHash.hashCode()
            val rowLocalMap = composer.currentCompositionLocalMap
            // Materialized from the bare root, so this row carries neither the tag nor the fill
            // width.
            val rowModifier = ModifierMaterializer.materialize(root, composer)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            ComposeUtils.set(setMeasurePolicy, rowPolicy, composer)
            ComposeUtils.set(setLocals, rowLocalMap, composer)
            ComposeUtils.setCompositeKeyHash(composer, rowKeyHash, setKeyHash)
            ComposeUtils.initNode(composer, nodeCheck)
            ComposeUtils.set(setModifier, rowModifier, composer)
            // The system zone is read each time this body runs, so a zone change shows at the next
            // recomposition.
            val zone = ZoneId.systemDefault()
            // A thread whose status is "paused" gets the "Paused · " prefix before "Last mentioned
            // " and the short date; any other status drops the prefix.
            val display = (if (thread.status == "paused") "Paused · " else "") + "Last mentioned " +
                ScheduleFormBinder.formatShortDate(thread.lastActivityAt, zone)
            val displayStyle = (composer.consume(typographyLocal) as ChatTypography).caption
            val displayColor = ThemeColors.mutedTextColor(composer)
            if (!(1.0F > 0.0)) {
                Preconditions.throwIllegalArgument("invalid weight; must be greater than zero")
            }
            // Weight 1 lets the text take the row's leftover width, leaving the button its own
            // size at the end.
            ChatText.render(display, WeightModifier(1.0F, true), displayColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                displayStyle, composer, 0, 0, 131064)
            // The action is rebuilt when any of the three change checks reports a difference or
            // nothing is remembered yet. Otherwise the same instance is reused, so the button gets
            // a stable callback across recompositions.
            val invalid = composer.changed("impo") or composer.changedInstance(thread) or composer.changedInstance(actions)
            var action = composer.rememberedValue()
            if (invalid || action === ComposerEmpty.value) {
                action = ItemAction(thread, actions, handler, 1)
                composer.updateRememberedValue(action)
            }
            @Suppress("UNCHECKED_CAST")
            ScheduleFormBinder.actionButton(expanded, action as () -> Unit, composer, 0)
            // Closes the row node, so the divider that follows is placed in the column below the
            // row.
            composer.end(true)
            Dividers.divider(null, 0.0F, ThemeColors.dividerColor(composer), composer, 0, 3)
            // Closes the column node; the next call closes the group opened at the top of the
            // body.
            composer.end(true)
            composer.end(false)
        } else {
            // Nothing changed and the composer allows skipping, so the previously composed entry
            // is kept as is.
            composer.skipToGroupEnd()
        }
    }

    /**
     * Composes one person entry: a full-width row tagged with the person id, holding a weighted
     * column for the name and optional summary, followed by the action button.
     */
    private fun row(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        var dirty = changed
        if ((changed and 6) == 0) {
            dirty = (if (composer.changed(scope)) 4 else 2) or changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        if (composer.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
            val person = items[index] as UserModelPerson
            composer.startReplaceableGroup(961726789)
            val fillModifier = ChatRowSpacing.fill(ModifierRoot, 1.0F)
            val taggedModifier = ComposeHelpers.tagModifier("person.", person.id, fillModifier)
            val centerVertically = Alignment.CenterVertically
            val rowPolicy = RowPolicies.rowMeasurePolicy(Arrangements.start, centerVertically, composer, 48)
            val keyHash = composer.compositeKeyHash.hashCode()
            val localMap = composer.currentCompositionLocalMap
            val materialized = ModifierMaterializer.materialize(taggedModifier, composer)
            val factory = NodeSetters.constructor
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            val setMeasurePolicy = NodeSetters.setMeasurePolicy
            ComposeUtils.set(setMeasurePolicy, rowPolicy, composer)
            val setLocals = NodeSetters.setCompositionLocals
            ComposeUtils.set(setLocals, localMap, composer)
            val setKeyHash = NodeSetters.setCompositeKeyHash
            ComposeUtils.setCompositeKeyHash(composer, keyHash, setKeyHash)
            val nodeCheck = NodeSetters.deactivationCheck
            ComposeUtils.initNode(composer, nodeCheck)
            val setModifier = NodeSetters.setModifier
            ComposeUtils.set(setModifier, materialized, composer)
            if (!(1.0F > 0.0)) {
                Preconditions.throwIllegalArgument("invalid weight; must be greater than zero")
            }
            // The inner column takes weight 1, so the name and summary fill the space the button
            // leaves.
            val weightModifier = WeightModifier(1.0F, true)
            // Name and summary are stacked 2 units apart.
            val columnPolicy = ColumnPolicies.columnMeasurePolicy(Arrangements.spacedBy(2f), Alignment.Start, composer, 6)
            val columnKeyHash = composer.compositeKeyHash.hashCode()
            val columnLocalMap = composer.currentCompositionLocalMap
            val columnModifier = ModifierMaterializer.materialize(weightModifier, composer)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            ComposeUtils.set(setMeasurePolicy, columnPolicy, composer)
            ComposeUtils.set(setLocals, columnLocalMap, composer)
            ComposeUtils.setCompositeKeyHash(composer, columnKeyHash, setKeyHash)
            ComposeUtils.initNode(composer, nodeCheck)
            ComposeUtils.set(setModifier, columnModifier, composer)
            val displayName = person.displayName
            val typographyLocal = ChatMaterialTheme.typographyLocal
            val titleStyle = (composer.consume(typographyLocal) as ChatTypography).title
            ChatText.render(displayName, null, ThemeColors.textColor(composer), 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                titleStyle, composer, 0, 0, 131066)
            var summary = person.summary
            if (summary == null || summary.isBlank()) {
                summary = null
            }
            if (summary == null) {
                composer.startReplaceableGroup(1501440734)
            } else {
                composer.startReplaceableGroup(1501440735)
                // Unlike the thread path, the person summary uses the caption style and the muted
                // color.
                val summaryStyle = (composer.consume(typographyLocal) as ChatTypography).caption
                ChatText.render(summary, null, ThemeColors.mutedTextColor(composer), 0L, null, null, 0L, null, 0L, 0, false,
                    0, 0, summaryStyle, composer, 0, 0, 131066)
            }
            // This end(false) closes the summary group and the following end(true) closes the
            // inner column, so the button lands in the outer row beside the column.
            composer.end(false)
            composer.end(true)
            // Same remember rule as the thread path, keyed on the person instead of the thread.
            val invalid = composer.changedInstance(person) or composer.changed("impo") or composer.changedInstance(actions)
            var action = composer.rememberedValue()
            if (invalid || action === ComposerEmpty.value) {
                action = ItemAction(person, actions, handler, 2)
                composer.updateRememberedValue(action)
            }
            @Suppress("UNCHECKED_CAST")
            ScheduleFormBinder.actionButton(expanded, action as () -> Unit, composer, 0)
            composer.end(true)
            composer.end(false)
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Composes one commitment entry as a single full-width row drawn at 0.7 opacity, with the
     * annotated text taking the leftover width and the action button at the end.
     */
    private fun card(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        var dirty = changed
        if ((changed and 6) == 0) {
            dirty = (if (composer.changed(scope)) 4 else 2) or changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        if (composer.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
            val commitment = items[index] as UserModelCommitment
            composer.startReplaceableGroup(772594285)
            val fillModifier = AlphaModifier.alpha(ChatRowSpacing.fill(ModifierRoot, 1.0F), 0.7F)
            val taggedModifier = ComposeHelpers.tagModifier("commitment.", commitment.id, fillModifier)
            val centerVertically = Alignment.CenterVertically
            // Children are spaced 8 units apart and vertically centered.
            val rowPolicy = RowPolicies.rowMeasurePolicy(Arrangements.spacedBy(8f), centerVertically, composer, 54)
            val keyHash = composer.compositeKeyHash.hashCode()
            val localMap = composer.currentCompositionLocalMap
            val materialized = ModifierMaterializer.materialize(taggedModifier, composer)
            val factory = NodeSetters.constructor
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            ComposeUtils.set(NodeSetters.setMeasurePolicy, rowPolicy, composer)
            ComposeUtils.set(NodeSetters.setCompositionLocals, localMap, composer)
            ComposeUtils.setCompositeKeyHash(composer, keyHash, NodeSetters.setCompositeKeyHash)
            ComposeUtils.initNode(composer, NodeSetters.deactivationCheck)
            ComposeUtils.set(NodeSetters.setModifier, materialized, composer)
            // Struck-through commitment text followed by its outcome
            val builder = AnnotatedTextBuilder()
            // Only the commitment text sits between pushStyle and pop, so the line-through covers
            // it but not the outcome suffix appended afterwards.
            builder.pushStyle(SpanStyle2(0L, 0L, null, null, null, null, null, 0L, null, null, null, 0L,
                TextDecorations.LineThrough, null, 61439))
            builder.append(commitment.text)
            builder.pop()
            val zone = ZoneId.systemDefault()
            // Any status other than "done" reads as "Won't happen".
            val outcome = if (commitment.status == "done") "Done" else "Won't happen"
            val closedAt = commitment.closedAt
            // When closedAt is null the date part is empty. For example, text "Call back" with
            // status "done" and no closedAt gives "Call back · Done", with only "Call back" struck
            // through.
            val parts = closedAt?.let { " " + ScheduleFormBinder.formatShortDate(it, zone) } ?: ""
            builder.append(" · " + outcome + parts)
            val annotated = builder.build()
            val color = ThemeColors.mutedTextColor(composer)
            val bodyStyle = (composer.consume(ChatMaterialTheme.typographyLocal) as ChatTypography).body
            if (!(1.0F > 0.0)) {
                Preconditions.throwIllegalArgument("invalid weight; must be greater than zero")
            }
            ChatText.renderAnnotated(annotated, WeightModifier(1.0F, true), color, 0L, 0L, 0L, 0, false, 0, 0, null, null,
                bodyStyle, composer, 0, 0, 262136)
            // Same remember rule as the other paths, keyed on actions and the commitment.
            val invalid = composer.changed("impo") or composer.changedInstance(actions) or composer.changedInstance(commitment)
            var action = composer.rememberedValue()
            if (invalid || action === ComposerEmpty.value) {
                action = ItemAction(actions, commitment, handler, 3)
                composer.updateRememberedValue(action)
            }
            @Suppress("UNCHECKED_CAST")
            ScheduleFormBinder.actionButton(expanded, action as () -> Unit, composer, 0)
            // Closes the row node; the next call closes the group.
            composer.end(true)
            composer.end(false)
        } else {
            composer.skipToGroupEnd()
        }
    }

}
