/*
 * Bundles many small two-argument function bodies into one class, where the captured value plus an
 * integer `kind` pick the behaviour that `invoke` runs. Most kinds are composable bodies: they
 * take a Composer and a `changed` bit mask, then either emit text, icons or a row for the captured
 * model object, or skip their group. The other kinds do non-UI work. Kind 0 validates and copies a
 * saved list, kind 1 merges change sets into an atomic pending slot, kind 11 records a list
 * position and kind 22 forwards a float to a drag state. Kinds 4 to 6 return a label instead of
 * Unit. Composable output goes through the private `emit` helper, which runs the content on the
 * same composer that `invoke` received.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package a2

import ai.impo.ImpoApplication
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.text.style.TextOverflow
import android.app.RemoteAction
import android.view.textclassifier.TextClassification
import java.util.concurrent.atomic.AtomicReference
import model.BrowserTab
import model.ConversationItem
import model.DetailEntry
import model.EchoTranscript
import model.FamilyInvite
import model.Group
import model.GroupMember
import model.MessageItem
import model.QuoteItem
import model.ResultItem
import model.ScreenItem
import model.Section
import model.SourceItem
import app.model2.AppRelease
import ui.AppIcons
import ui.AppTextStyles
import ui.CommonViews
import ui.ConversationViews
import ui.DetailFormat
import ui.DragState
import ui.IconSpec
import ui.ListPositions
import ui.RemovableChip
import ui.ResultViews
import ui.SettingsButtonState
import ui.StyledTextViews
import ui.TabItem
import ui.ThemeColors
import ui.m3_2

/**
 * `captured` is cast to a different type in each branch, so it must match `kind`. For example, an
 * a_2 built with kind 3 needs an AppRelease, and anything else throws ClassCastException on the
 * first call. Every `kind` outside 0 to 28 falls through to the BrowserTab branch.
 */
class a_2(@JvmField val captured: Any?, @JvmField val kind: Int) : (Any?, Any?) -> Any? {

    /**
     * The middle Int is discarded. Only `captured` and `kind` reach the primary constructor.
     */
    constructor(captured: Any?, ignored: Int, kind: Int) : this(captured, kind)

    /**
     * Body for kind 26. A null excerpt is replaced by a fixed notice, so the Text always has
     * something to show.
     */
    private fun sourceText(first: Any?, second: Any?): Any? {
        val source = captured as SourceItem
        val composer = first as Composer
        val changed = second as Int
        // Bits 0 and 1 of `changed` hold the caller's change state. With changed = 2, `(2 and 3)
        // != 2` is false, so the composer may skip and `skipToGroupEnd` runs. With changed = 0 or
        // 1 the first argument is true and the text is emitted.
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
            val excerpt = source.excerpt
            val text = excerpt ?: "This source is unavailable. It may have been removed."
            // The style comes from a value consumed from the current composition, so it follows
            // whatever the surrounding composition provides. The same call appears in kinds 17 and
            // 18, so the three texts share one look.
            val style = o3.p0_2.a((composer.consume(l1.r6_2.a) as l1.q6_2).j, 0L, 0L, null, null, 0L, null, nm.b_2.v(26), null, null, 16646143)
            composer.emit { Text(text, color = ThemeColors.secondaryText(currentComposer), style = style) }
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * Body for kind 28. It shows only the tab's label and adds no styling.
     */
    private fun tabLabel(first: Any?, second: Any?): Any? {
        val tab = captured as TabItem
        val composer = first as Composer
        val changed = second as Int
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
            composer.emit { Text(tab.label) }
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * Dispatches on `kind`. Composable kinds read `first` as the Composer and `second` as the
     * changed mask. Other kinds give both arguments their own meaning, which is listed at each
     * branch.
     */
    override fun invoke(first: Any?, second: Any?): Any? {
        // This marker means a remembered slot has never been written. Kinds 2 and 19 compare
        // against it to know when their value must be built for the first time.
        val emptySlot = Composer.Empty
        // This shared base modifier starts the size, tag and row modifiers in kinds 12, 15, 18 and
        // 19.
        val baseModifier = d2.o_2.a
        val captured = this.captured
        when (kind) {
            // Kind 0 calls the captured function with the scope and value, expecting a List back.
            // Each non-null element must pass `registry.a`, otherwise the call throws and names
            // the first failing index. Example: for [x, null, y], where only y fails, the message
            // reports index 2. Null elements are never checked.
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val save = captured as (Any?, Any?) -> Any?
                val scope = first as f_2
                val list = save.invoke(scope, second) as List<*>
                val size = list.size
                for (index in 0 until size) {
                    val item = list[index]
                    if (item != null) {
                        // When the scope has no registry, no element is checked and any list is
                        // accepted.
                        val registry = scope.b
                        if (registry != null && !registry.a(item)) {
                            throw IllegalArgumentException("item at index $index can't be saved: $item")
                        }
                    }
                }
                // An empty result gives null instead of an empty list. A non-empty result is
                // returned as a new ArrayList holding the same elements.
                return if (list.isNotEmpty()) ArrayList(list) else null
            }
            // Kind 1 appends `changedSet` to `observer.b` without locking. Null becomes the set
            // itself, a single Set becomes a two-element list, and a List gets the set appended.
            // Example: starting from null, sets {a}, {b} and {c} leave {a}, then [{a},{b}], then
            // [{a},{b},{c}].
            1 -> {
                val observer = captured as b2.b0_2
                val changedSet = first as Set<*>
                val pending: AtomicReference<Any?> = observer.b
                while (true) {
                    val old = pending.get()
                    val updated: Collection<*> = when (old) {
                        null -> changedSet
                        is Set<*> -> listOf(old, changedSet)
                        is List<*> -> old + listOf(changedSet)
                        else -> {
                            p1.r_2.b("Unexpected notification")
                            // This throw follows the call above it, so the unexpected-type branch
                            // can never produce a value for `updated`.
                            throw KotlinNothingValueException()
                        }
                    }
                    // The compare-and-set is retried only while the reference still holds `old`.
                    // If another thread stored a new value, the outer loop reads it again and
                    // rebuilds `updated`, so no concurrently added set is lost.
                    do {
                        if (pending.compareAndSet(old, updated)) {
                            // Only after its own update is stored does this call check
                            // `observer.c()`. Only when that returns true is `observer.a` handed a
                            // new `e_2` built from the observer.
                            if (observer.c()) {
                                observer.a.invoke(e_2(observer, 6))
                            }
                            return Unit
                        }
                    } while (pending.get() === old)
                }
            }
            // Kind 2 remembers the click lambda. It is rebuilt only when the application instance
            // changes or the slot is still empty, so recompositions otherwise pass TextButton the
            // same lambda object.
            2 -> {
                val application = captured as ImpoApplication
                val composer = first as Composer
                val changed = second as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    val invalid = composer.changedInstance(application)
                    var onClick: Any? = composer.rememberedValue()
                    if (invalid || onClick === emptySlot) {
                        onClick = c.d_2(application, 2)
                        composer.updateRememberedValue(onClick)
                    }
                    composer.emit { TextButton(onClick as () -> Unit, content = c.b_2.f as @Composable RowScope.() -> Unit) }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Kind 3 builds the update prompt from the release fields. Example: version "2.1" and
            // build "40" give "Nimbus 2.1 (40) is available. You can update now or keep using this
            // version."
            3 -> {
                val update = captured as AppRelease
                val composer = first as Composer
                val changed = second as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    composer.emit { Text("Nimbus " + update.version + " (" + update.build
                            + ") is available. You can update now or keep using this version.") }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Kinds 4 to 6 ignore `second` and never skip. Each opens a replace group, reads a
            // label, closes the group and returns the label itself instead of Unit. The start and
            // end calls must stay paired for the composer's group structure to balance.
            4 -> {
                val item = captured as b1.d_2
                val composer = first as Composer
                composer.startReplaceGroup(666084174)
                val label = item.b
                composer.endReplaceGroup()
                return label
            }
            5 -> {
                // The classification's label is converted to a String before it is returned.
                val classification = captured as TextClassification
                val composer = first as Composer
                composer.startReplaceGroup(950061013)
                val label = classification.label.toString()
                composer.endReplaceGroup()
                return label
            }
            6 -> {
                // RemoteAction's title is a CharSequence, so it is converted to a String before it
                // is returned.
                val action = captured as RemoteAction
                val composer = first as Composer
                composer.startReplaceGroup(-1376593684)
                val title = action.title.toString()
                composer.endReplaceGroup()
                return title
            }
            // Kinds 7, 8, 9, 13, 24 and 27 delegate to another function and pass `p1.q_2.P(1)` in
            // place of the incoming `second`. The caller's changed mask is not forwarded.
            7 -> {
                val item = captured as g9.o_2
                val composer = first as Composer
                vl.g_2.F(item, composer, p1.q_2.P(1))
                return Unit
            }
            8 -> {
                val content = captured as h0.g0_2
                val composer = first as Composer
                content.a(p1.q_2.P(1), composer)
                return Unit
            }
            9 -> {
                val text = captured as o3.g_2
                val composer = first as Composer
                StyledTextViews.styledText(text, composer, p1.q_2.P(1))
                return Unit
            }
            10 -> {
                val chip = captured as RemovableChip
                val composer = first as Composer
                val changed = second as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    composer.emit { Icon(AppIcons.close(), "Remove " + chip.label) }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            11 -> {
                // Kind 11 takes an id String and an Int position. `put` overwrites any earlier
                // position stored for the same id.
                val registry = captured as ListPositions
                val id = first as String
                val position = second as Int
                registry.positions.put(id, position)
                return Unit
            }
            12 -> {
                // Kind 12 builds a layout node by hand. Its modifier starts from a 44 by 44 size,
                // and the second argument to `p0.f_2.F` is 0 when `unread.f()` is 0 and 12
                // otherwise.
                val unread = captured as p1.z0_2
                val composer = first as Composer
                val changed = second as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    val side = 44f
                    val rowModifier = p0.f_2.F(p0.g2_2.a(baseModifier, side, side), if (unread.f() == 0) 0f else 12f, 0.0f, 2)
                    val verticalAlignment = d2.c_2.x
                    val horizontalAlignment = d2.c_2.C
                    // The measure policy is built from an 8f spacing, the two alignments read just
                    // above and the flag 54. It is then stored on the node below.
                    val measurePolicy = p0.z1_2.a(p0.i_2(8f, true, p0.d_2(horizontalAlignment, 0)), verticalAlignment, composer, 54)
                    val compoundKey = composer.compositeKeyHashCode.hashCode()
                    val locals = composer.currentCompositionLocalMap
                    val materialized = d2.a_2.c(rowModifier, composer)
                    val nodeFactory = d3.g_2.b
                    // Every `startReusableNode` here is matched by the `endNode` at the end of
                    // this branch. The calls between them set up the node and its children.
                    composer.startReusableNode()
                    // The first composition creates a new node from the factory. Later passes
                    // reuse the node that already sits at this position.
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    // The measure policy, composition locals, compound key and materialized
                    // modifier are each handed over together with a `d3.g_2` field. This is done
                    // before any child is emitted.
                    p1.q_2.M(d3.g_2.f, measurePolicy, composer)
                    p1.q_2.M(d3.g_2.e, locals, composer)
                    p1.q_2.A(composer, compoundKey, d3.g_2.g)
                    p1.q_2.I(composer, d3.g_2.h)
                    p1.q_2.M(d3.g_2.d, materialized, composer)
                    composer.emit { Icon(AppIcons.messageBadge.value as q2.f_2, null, modifier = p0.g2_2.m(baseModifier, 15f)) }
                    // The count text appears only when there are unread messages. Example: 1 gives
                    // "1 new message" and 3 gives "3 new messages". Each branch opens a group
                    // under its own key, and the single `endReplaceGroup` below closes whichever
                    // one was opened.
                    if (unread.f() > 0) {
                        composer.startReplaceGroup(1304153633)
                        composer.emit { Text(unread.f().toString() + " new " + (if (unread.f() == 1) "message" else "messages"), fontWeight = s3.k_2.d) }
                    } else {
                        composer.startReplaceGroup(1774159788)
                    }
                    composer.endReplaceGroup()
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            13 -> {
                val item = captured as ScreenItem
                val composer = first as Composer
                CommonViews.itemView(item, composer, p1.q_2.P(1))
                return Unit
            }
            14 -> {
                val entry = captured as DetailEntry
                val composer = first as Composer
                val changed = second as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // `DetailFormat.split` returns a Pair. Its first element becomes the title and
                    // its second is the value passed to `labeledValue`. Either cast throws if that
                    // element is not a String.
                    val parts: Pair<*, *> = DetailFormat.split(entry.detail.value)
                    val title = parts.first as String
                    CommonViews.labeledValue(parts.second as String, false, null, null, null, title, composer, 48, 28)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            15 -> {
                // Kind 15 draws the settings icon at size 22 and tints it with the captured
                // button's own colour.
                val button = captured as SettingsButtonState
                val composer = first as Composer
                val changed = second as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    composer.emit { Icon(AppIcons.settings.value as q2.f_2, "Settings", modifier = p0.g2_2.m(baseModifier, 22f), tint = button.iconTint) }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            16 -> {
                val message = captured as MessageItem
                val composer = first as Composer
                val changed = second as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // Kind 16 uses the shared body style and the theme's secondary text colour.
                    val text = message.text
                    val style = AppTextStyles.body
                    composer.emit { Text(text, color = ThemeColors.secondaryText(currentComposer), style = style) }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            17 -> {
                val quote = captured as QuoteItem
                val composer = first as Composer
                val changed = second as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // Kind 17 uses the same consumed style and secondary colour as kinds 26 and
                    // 18.
                    val text = quote.text
                    val style = o3.p0_2.a((composer.consume(l1.r6_2.a) as l1.q6_2).j, 0L, 0L, null, null, 0L, null, nm.b_2.v(26), null,
                            null, 16646143)
                    composer.emit { Text(text, color = ThemeColors.secondaryText(currentComposer), style = style) }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            18 -> {
                val transcript = captured as EchoTranscript
                val composer = first as Composer
                val changed = second as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    val text = transcript.text
                    val style = o3.p0_2.a((composer.consume(l1.r6_2.a) as l1.q6_2).j, 0L, 0L, null, null, 0L, null, nm.b_2.v(26), null,
                            null, 16646143)
                    // Here the colour is read on the composer before `emit`, while kinds 16, 17
                    // and 26 read it inside the emitted content.
                    val color = ThemeColors.secondaryText(composer)
                    composer.emit { Text(text, modifier = e3.j0_2.t(baseModifier, "echo.transcript"), color = color, style = style) }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            19 -> {
                // Kind 19 shows the invite code in its own style. It also attaches a remembered
                // `m3_2` value built from the invite.
                val invite = captured as FamilyInvite
                val composer = first as Composer
                val changed = second as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    val code = invite.code
                    val style = o3.p0_2.a((composer.consume(l1.r6_2.a) as l1.q6_2).d, 0L, 0L, s3.k_2.g, s3.p_2.c, 0L, null, 0L, null, null,
                            16777179)
                    val color = ThemeColors.secondaryText(composer)
                    val tagged = e3.j0_2.t(baseModifier, "family.invite.code")
                    val invalid = composer.changedInstance(invite)
                    var semantics: Any? = composer.rememberedValue()
                    // The `m3_2` value is rebuilt only when the invite instance changes or the
                    // slot has never been filled, so a new invite always gets a matching value.
                    if (invalid || semantics === emptySlot) {
                        semantics = m3_2(invite, 7)
                        composer.updateRememberedValue(semantics)
                    }
                    composer.emit { Text(code, modifier = l3.q_2.b(tagged, false, semantics as Function1<*, *>), color = color, style = style) }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            20 -> {
                val group = captured as Group
                val composer = first as Composer
                val changed = second as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // A name that trims to empty uses a generic phrase. Example: "   " gives
                    // "Leave this group?", and "  Ops " gives "Leave Ops?".
                    val name = group.name
                    val trimmed = name.trim()
                    composer.emit { Text("Leave " + (if (trimmed.length == 0) "this group" else trimmed) + "?") }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            21 -> {
                val member = captured as GroupMember
                val composer = first as Composer
                val changed = second as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // Invite members get the cancel wording. Everyone else is named through
                    // `displayName()`.
                    composer.emit { Text(if (member.isInvite()) "Cancel this invite?" else "Remove " + member.displayName() + "?") }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            22 -> {
                // Kind 22 receives a Float, not a Composer, and ignores `second`. It only passes
                // the value to `drag.offset.h`.
                val drag = captured as DragState
                val value = first as Float
                drag.offset.h(value)
                return Unit
            }
            23 -> {
                // Kind 23 resolves an icon by name, a tint and a description. All three are read
                // from state values held by `spec`.
                val spec = captured as IconSpec
                val tintState = spec.tint
                val composer = first as Composer
                val changed = second as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    val name = spec.iconName.value as String
                    // Names are matched exactly and are case-sensitive. "volumeMute" shares the
                    // volumeOff icon, "phone" shares the call icon, and any unlisted name such as
                    // "Home" falls back to the help icon.
                    val icon: q2.f_2 = when (name) {
                        "volumeOff" -> AppIcons.volumeOff.value as q2.f_2
                        "attachFile" -> AppIcons.attachFile.value as q2.f_2
                        "favoriteOff" -> AppIcons.favoriteOff.value as q2.f_2
                        "starOff" -> AppIcons.starOff.value as q2.f_2
                        "volumeUp" -> AppIcons.volumeUp.value as q2.f_2
                        "visibilityOff" -> AppIcons.visibilityOff.value as q2.f_2
                        "shoppingCart" -> AppIcons.shoppingCart.value as q2.f_2
                        "volumeDown" -> AppIcons.volumeDown.value as q2.f_2
                        "volumeMute" -> AppIcons.volumeOff.value as q2.f_2
                        "camera" -> AppIcons.camera.value as q2.f_2
                        "accountCircle" -> AppIcons.accountCircle.value as q2.f_2
                        "delete" -> AppIcons.delete()
                        "folder" -> AppIcons.folder.value as q2.f_2
                        "arrowBack" -> AppIcons.arrowBack.value as q2.f_2
                        "person" -> AppIcons.person()
                        "rewind" -> AppIcons.rewind.value as q2.f_2
                        "search" -> AppIcons.search.value as q2.f_2
                        "fastForward" -> AppIcons.fastForward.value as q2.f_2
                        "upload" -> AppIcons.upload.value as q2.f_2
                        "arrowForward" -> AppIcons.arrowForward.value as q2.f_2
                        "payment" -> AppIcons.payment.value as q2.f_2
                        "moreVert" -> AppIcons.moreVert.value as q2.f_2
                        "add" -> AppIcons.add()
                        "call" -> AppIcons.call.value as q2.f_2
                        "edit" -> AppIcons.edit.value as q2.f_2
                        "help" -> AppIcons.help.value as q2.f_2
                        "home" -> AppIcons.home.value as q2.f_2
                        "info" -> AppIcons.info.value as q2.f_2
                        "lock" -> AppIcons.lock.value as q2.f_2
                        "mail" -> AppIcons.mail.value as q2.f_2
                        "menu" -> AppIcons.menu.value as q2.f_2
                        "play" -> AppIcons.play.value as q2.f_2
                        "send" -> AppIcons.send.value as q2.f_2
                        "star" -> AppIcons.star.value as q2.f_2
                        "stop" -> AppIcons.stop()
                        "check" -> AppIcons.check()
                        "close" -> AppIcons.close()
                        "error" -> AppIcons.error.value as q2.f_2
                        "event" -> AppIcons.event.value as q2.f_2
                        "pause" -> AppIcons.pause.value as q2.f_2
                        "phone" -> AppIcons.call.value as q2.f_2
                        "photo" -> AppIcons.photo()
                        "print" -> AppIcons.print.value as q2.f_2
                        "share" -> AppIcons.share.value as q2.f_2
                        "favorite" -> AppIcons.favorite.value as q2.f_2
                        "refresh" -> AppIcons.refresh()
                        "warning" -> AppIcons.warning.value as q2.f_2
                        "notifications" -> AppIcons.notifications.value as q2.f_2
                        "starHalf" -> AppIcons.starHalf.value as q2.f_2
                        "download" -> AppIcons.download.value as q2.f_2
                        "settings" -> AppIcons.settings.value as q2.f_2
                        "locationOn" -> AppIcons.locationOn()
                        "notificationsOff" -> AppIcons.notificationsOff.value as q2.f_2
                        "moreHoriz" -> AppIcons.moreHoriz.value as q2.f_2
                        "lockOpen" -> AppIcons.lockOpen.value as q2.f_2
                        "visibility" -> AppIcons.visibility.value as q2.f_2
                        "calendarToday" -> AppIcons.calendarToday.value as q2.f_2
                        "skipPrevious" -> AppIcons.skipPrevious.value as q2.f_2
                        "skipNext" -> AppIcons.skipNext.value as q2.f_2
                        else -> AppIcons.help.value as q2.f_2
                    }
                    // An unspecified tint falls back to the theme's default icon colour
                    val tint = if (!k2.t.d((tintState.value as k2.t).a, k2.t.g)) (tintState.value as k2.t).a
                            else if (IconSpec.darkTheme.value as Boolean) k2.t.c else k2.t.b
                    // The description is read from its state value on every pass in which the body
                    // runs.
                    val description = spec.contentDescription.value as String
                    val fillSize = p0.g2_2.c
                    // The colour filter is built from the resolved tint, so the fallback colour
                    // also applies when no tint was set.
                    val colorFilter = k2.l_2(tint, 5)
                    val alignment = d2.c_2.g
                    // The icon is turned into a value with `q2.b_2.d` and drawn with the
                    // description, the fill modifier, the alignment and the colour filter, using
                    // the fixed flags 392 and 0.
                    j0.p_2.c(q2.b_2.d(icon, composer), description, fillSize, alignment, b3.h_2.b, 1.0f, colorFilter, composer, 392, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            24 -> {
                val item = captured as ConversationItem
                val composer = first as Composer
                ConversationViews.conversationRow(item, composer, p1.q_2.P(1))
                return Unit
            }
            25 -> {
                val section = captured as Section
                val composer = first as Composer
                val changed = second as Int
                // Kind 25 joins the title and item count with a middle dot. Example: title "Inbox"
                // with 3 items gives "Inbox · 3".
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    composer.emit { Text(section.title + " \u00b7 " + section.items.size) }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Kinds 26 and 28 keep their bodies in the private helpers above.
            26 -> return sourceText(first, second)
            27 -> {
                val result = captured as ResultItem
                val composer = first as Composer
                ResultViews.resultRow(result, composer, p1.q_2.P(1))
                return Unit
            }
            28 -> return tabLabel(first, second)
            else -> {
                // This branch runs for every kind outside 0 to 28. A blank or whitespace-only
                // title shows "Browser tab". Longer titles stay on one line and are cut with an
                // ellipsis.
                val tab = captured as BrowserTab
                val composer = first as Composer
                val changed = second as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    val title = tab.title
                    composer.emit { Text(if (title.isBlank()) "Browser tab" else title, overflow = TextOverflow.Ellipsis, maxLines = 1) }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}

/** Runs composable [content] in place, on the composer that invoke was handed. */
@Suppress("UNCHECKED_CAST")
private fun Composer.emit(content: @Composable () -> Unit) = (content as (Composer, Int) -> Unit).invoke(this, 0)
