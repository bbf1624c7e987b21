/*
 * Composes one share card from a ShareLink. It shows the link's url and a summary line, then a row
 * holding Share, Open and Stop sharing actions. Each action lambda is remembered in a composer
 * slot and rebuilt only when the inputs it captures change. The Share and Open actions depend on
 * the context and share. The stop action also depends on the coroutine scope, the view model and
 * the three mutable states. The slots are read in the order share, open, stop, and that order must
 * stay fixed so that each cached action lines up with its slot.
 */
package app.ui2

import android.content.Context
import kotlin.jvm.functions.Function0 as Action
import kotlin.jvm.functions.Function3 as Action3
import app.model2.ShareLink
import app.model2.StringUtils
import kotlin.Unit as NoResult
import app.voiceinput.support.HelperUtils
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Composer.Companion as ComposerEmpty
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater as NodeUpdater
import kotlinx.coroutines.CoroutineScope
import androidx.compose.foundation.layout.Arrangement as Arrangements
import androidx.compose.foundation.layout.ColumnScope as FormScope
import app.layout.RowPolicies
import app.core.MainViewModel
import app.flow.ChatMaterialTheme
import androidx.compose.material3.TextKt as ChatText
import app.flow.ChatThemeValues
import app.node.NodeSetters
import androidx.compose.ui.Alignment as Alignments
import androidx.compose.ui.Modifier as BaseModifier
import androidx.compose.ui.ComposedModifierKt as ChatModifierFactory

/** Share card content: shows the share details, the share actions and the stop-sharing control. */
class ShareCardContent2(val entry: ShareLink, val context: Context, val sharingState: MutableState<*>, val scope: CoroutineScope, val shareLauncher: MainViewModel, val pendingState: MutableState<*>, val urlState: MutableState<*>) : Action3 {
    override fun invoke(receiver: Any?, composer: Any?, flags: Any?): Any? {
        val section = receiver as FormScope
        val p = composer as Composer
        // Flags is taken as any Number and converted to Int before its bits are tested.
        val it = (flags as Number).toInt()
        // The body runs only when skipOrChanged returns true for the low flag bit and for the
        // check that flags masked with 0x11 is not 16. Otherwise the card's group is skipped.
        if (p.skipOrChanged(it and 0x1, (it and 0x11) != 16)) {
            val share = entry
            val url = share.url
            val themeKey = ChatMaterialTheme.LocalComposeThemeKey
            val titleStyle = (p.consume(themeKey) as ChatThemeValues).titleStyle
            ChatText.text(url, null, UiHelpers.inkColor(p), 0L, null, null, 0L, null, 0L, 2, false, 2, 0, titleStyle, p, 0, 24960, 110586)
            val kind = share.kind
            // The share kind maps to a display name: "rewind" gives Rewind, "post" gives Moments,
            // and any other kind gives Reply. For example, a post share yields "Moments" followed
            // by " · " and the formatted creation time.
            val summary = StringUtils.join(if (kind == "rewind") "Rewind" else if (kind == "post") "Moments" else "Reply", " · ", UiHelpers.formatTimestamp(share.createdAt))
            ChatText.text(summary, null, UiHelpers.subtleColor(p), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, (p.consume(themeKey) as ChatThemeValues).captionStyle, p, 0, 0, 131066)
            val rowPolicy = RowPolicies.rowPolicy(Arrangements.spacedBy(8), Alignments.cardAlignment, p, 6)
            val keyHash = p.compositionKey.hashCode()
            val locals = p.currentCompositionLocalMap()
            val base = BaseModifier.instance
            val materialized = ChatModifierFactory.materialize(base, p)
            val factory = NodeSetters.factory
            // Emits the action row inline. A new node is created from the factory on first
            // composition, and the existing node is reused afterwards. The setters then apply the
            // row policy, locals, key hash and modifier.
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
            val ctx = context
            // The Share action is rebuilt when either the context or the share instance changes. A
            // new share with the same id still triggers a rebuild, because the check compares
            // instances.
            val shareChanged = p.changedInstance(ctx) or p.changedInstance(share)
            var shareAction = p.nextSlot()
            val empty = ComposerEmpty.instance
            if (shareChanged || shareAction == empty) {
                // Share and Open both use ContextActionTask with the same inputs and differ only
                // in the final mode argument, 0 or 1.
                val contextActionTask = ContextActionTask(ctx, share, 0)
                p.updateValue(contextActionTask)
                shareAction = contextActionTask
            }
            val id = share.id
            // The test-tag key is formed by HelperUtils.formatKey from the "shares.share." prefix
            // and the share id, so each card's actions are tagged separately.
            FormComponents.action("Share", shareAction as Action, HelperUtils.formatKey("shares.share.", id, base), false, null, false, p, 196614, 24)
            val openChanged = p.changedInstance(ctx) or p.changedInstance(share)
            var openAction = p.nextSlot()
            if (openChanged || openAction == empty) {
                val contextActionTask = ContextActionTask(ctx, share, 1)
                p.updateValue(contextActionTask)
                openAction = contextActionTask
            }
            FormComponents.action("Open", openAction as Action, HelperUtils.formatKey("shares.open.", id, base), false, null, false, p, 196614, 24)
            val sharing = sharingState
            val sharingChanged = p.changed(sharing)
            val launchScope = scope
            val scopeChanged = sharingChanged or p.changedInstance(launchScope)
            val launcher = shareLauncher
            val launcherChanged = scopeChanged or p.changedInstance(launcher)
            val pending = pendingState
            // The stop action is rebuilt when the sharing state, scope, launcher, pending state,
            // share instance or url state changes.
            val stopChanged = launcherChanged or p.changed(pending) or p.changedInstance(share) or p.changed(urlState)
            var stopAction = p.nextSlot()
            val urlHolder = urlState
            if (stopChanged || stopAction == empty) {
                // ScopedLaunch captures all six inputs listed above. Rebuilding it whenever any of
                // them changes keeps it from holding a stale scope, view model or state.
                val scopedLaunch = ScopedLaunch(share, launchScope, urlHolder, sharing, launcher, pending)
                p.updateValue(scopedLaunch)
                stopAction = scopedLaunch
            }
            // The boolean argument is true only while the url state holds null.
            FormComponents.action("Stop sharing", stopAction as Action, HelperUtils.formatKey("shares.stop.", id, base), (urlHolder.value as String?) == null, null, false, p, 196614, 16)
            // Closes the row node opened by startReusableNode.
            p.endReplaceableGroup(true)
        } else {
            p.skipToGroupEnd()
        }
        return NoResult.instance
    }
}
