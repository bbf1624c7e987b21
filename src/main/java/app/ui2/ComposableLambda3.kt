/*
 * Provides one two-argument callback object whose integer kind picks one of many bodies. Each body
 * reads two values captured at construction and two values passed at call time, and casts all four
 * without checks, so callers must pair each kind with the matching types. Most kinds are Compose
 * content lambdas: they take a Composer and a change-flag int, check whether they must run, and
 * then either emit UI or skip to the group end. The other kinds start searches, open a photo sheet
 * or a share menu, apply scroll deltas, measure layouts, size grid spans, compare ranked pairs or
 * release remembered records. Kind 18 creates a kind-19 instance of this same class as the content
 * it subcomposes.
 */
package app.ui2

import android.content.Context
import mathutil.CodeApi
import kotlin.collections.CollectionsKt as ArrayUtils
import kotlin.collections.CollectionsKt as CollectionSizes
import kotlin.collections.EmptyList as EmptyLists
import kotlin.collections.CollectionsKt as ListUtils
import app.compose.ComposeUtils
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Composer.Companion as ComposerEmpty
import app.compose.EmptyValue
import app.compose.HolderValue
import androidx.compose.runtime.MutableState
import app.compose.RecomposerRef
import app.compose.ScopeRecord
import app.compose.ValueRecord
import app.core.AppState
import app.core.MainViewModel
import app.core.ReviewSettings
import app.core.ShellModel
import kotlinx.coroutines.CoroutineScope
import app.diagnostics.Logger
import app.flow.ChatMaterialTheme
import app.flow.ChatRoomLambda
import app.flow.ChatSpacingHolder
import app.flow.ChatSurface
import androidx.compose.material3.TextKt as ChatText
import app.flow.ChatTheme
import app.flow.ChatThemeValues
import app.flow.EffectDispatch
import app.flow.SwipeOwner
import app.fonts.FontFamilies
import app.fonts.FontWeights
import kotlin.jvm.functions.Function0 as Action
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2 as SuspendFunction2
import app.gestures.SessionTask
import app.grid.GridStrategy
import app.intelligence.Candidate2
import app.intelligence.ComposeStore
import app.intelligence.Person
import app.intelligence.SortOrder
import app.intelligence.ThresholdConfig
import app.launch.ActivityLauncher
import androidx.compose.foundation.layout.BoxKt as ChatPaddingFactory
import androidx.compose.foundation.layout.PaddingKt as ChatSpacer
import app.layout.ContentWrapper
import app.layout.SpanHolder
import app.lazy.ItemContent
import app.lazy.ItemHolder
import app.lazy.ItemList
import app.lazy.ItemLookup
import app.lazy.ItemSource
import app.lazy.LazyMeasure
import app.lazy.MapHolder
import app.measure.LayoutPolicy
import androidx.compose.ui.layout.MeasureScope as LayoutScope
import app.menu.Scope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density as DensityScope
import androidx.compose.ui.unit.LayoutDirection
import app.model2.EchoSpeakerLabel
import app.model2.StringUtils
import app.model2.SwitchFamily
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt as ChatModifierFactory
import app.modifier.FillSize
import androidx.compose.ui.Modifier as Modifier2
import app.motion.Spring
import app.node.ChatThemeTokens
import app.photos.Match
import app.photos.PhotoViewModel
import app.photos.SearchStateHolder
import app.platform.QuoteCopy
import app.results.MeasureResult
import app.memory.search.PhotoSearchEngine
import app.selection.ShareSheet
import app.selection.StateHolder
import androidx.compose.foundation.shape.RoundedCornerShapeKt as Corners
import app.share.ShareCallback
import app.slots.Slot
import app.specs.OwnerSpec
import app.specs.TargetSpec
import app.store.HolderList
import app.strings.Strings
import androidx.compose.ui.geometry.Offset
import app.text.OffsetMath
import androidx.compose.ui.text.TextStyle
import app.tokens.TypographyDefaults
import app.voiceinput.support.HelperUtils
import kotlin.collections.ArrayList
import kotlin.jvm.internal.Ref.FloatRef

// Shared two-argument callback; `kind` selects which captured body runs.
internal class ComposableLambda3 : SuspendFunction2<Any?, Any?, Any?> {
    /**
     * Chooses the branch that invoke runs. It is fixed at construction, so a given instance always
     * runs the same body.
     */
    val kind: Int
    /**
     * The meaning and type of both captures depend on kind, and every call casts them again.
     */
    val capture1: Any?
    val capture2: Any?

    constructor(kind: Int, capture1: Any?, capture2: Any?) {
        this.kind = kind
        this.capture1 = capture1
        this.capture2 = capture2
    }

    /**
     * This constructor takes the captures first and the kind last. The third integer is not
     * stored, so for the same kind and captures it builds the same object as the first
     * constructor.
     */
    constructor(
        capture1: Any?,
        capture2: Any?,
        unused: Int,
        kind: Int
    ) {
        this.kind = kind
        this.capture1 = capture1
        this.capture2 = capture2
    }

    /**
     * Dispatches on kind. Kinds 18, 21 and 24 return a measure result, kind 22 returns a Boolean,
     * and every other kind returns Unit.
     */
    override fun invoke(first: Any?, second: Any?): Any? {
        when (kind) {
            // Starts a search for one person: the query text is empty, and the person's encoded id
            // does the filtering.
            0 -> {
                val searchState = capture1 as SearchStateHolder
                val photoModel = capture2 as PhotoViewModel
                // The first argument is a zero-based position, and the heading adds one to it, so
                // index 0 gives the heading "Person 1".
                val index = first as Int
                val person = second as Person
                searchState.submitQuery(
                    text = "",
                    model = photoModel,
                    personId = CodeApi.encodeId(person.personId),
                    heading = StringUtils.concat("Person ", (index + 1))
                )
                return Unit
            }
            // Opens a photo sheet for a tapped match. The second argument must list every match
            // shown, and the tapped one is among them.
            1 -> {
                val searchState = capture1 as SearchStateHolder
                val sheetState = capture2 as MutableState
                val match = first as Match
                val matches = second as List<*>
                // Reads the query text at the moment of the tap, so the sheet shows the query that
                // produced these results.
                val value = searchState.queryText.value as String
                val reason = match.reason
                val duplicates = match.duplicates
                var duplicatesText: String? = null
                // Only a positive duplicate count adds a second detail line; zero or a negative
                // count leaves it null.
                if (duplicates > 0) {
                    duplicatesText = StringUtils.format(duplicates, " more of the same moment")
                }
                // The detail lines are built from the match reason and the optional duplicate
                // text.
                val items = ArrayUtils.nonNullList(*arrayOf<String?>(
                    reason,
                    duplicatesText
                ))
                val iterable = matches as Iterable<*>
                // Pre-sizes the id list from the iterable and passes 10 as the fallback capacity.
                val capacity = CollectionSizes.capacity(iterable, 10)
                val ids = ArrayList<String>(capacity)
                // Every element must be a Match, or the cast throws. The ids keep the order of the
                // given list.
                for (item in iterable) {
                    ids.add((item as Match).id)
                }
                val id = match.id
                // Writing the state replaces any earlier sheet value with one built from the
                // query, the tapped id, the detail lines and every id.
                sheetState.value = PhotoSheet(value, null, id, items, ids)
                return Unit
            }
            // Settings content: passes the model and the update callback to bindSetting, with a
            // changed value computed from a constant.
            2 -> {
                val mainModel = capture1 as MainViewModel
                val callback = capture2 as SuspendFunction2<*, *, *>
                val composer = first as Composer
                val flags = second as Int
                AppSettings.bindSetting(
                    model = mainModel,
                    update = callback,
                    composer = composer,
                    changed = ComposeUtils.changedFlags(1)
                )
                return Unit
            }
            // Review settings content: passes the settings and the open-signals action to the
            // panel, with a changed value computed from a constant.
            3 -> {
                val settings = capture1 as ReviewSettings
                val action = capture2 as Action
                val composer = first as Composer
                val flags = second as Int
                AppSettings.reviewSettingsPanel(
                    reviewSettings = settings,
                    onOpenSignals = action,
                    composer = composer,
                    changed = ComposeUtils.changedFlags(57)
                )
                return Unit
            }
            // Quote copy button content: it runs only when the composer says it must, and
            // otherwise it skips the group.
            4 -> {
                val quoteSource = capture1 as QuoteCopy
                val block = capture2 as Block
                val composer = first as Composer
                val flags = second as Int
                // value is (flags and 3) != 2. With flags 2 the low bits equal 2 and value is
                // false, so an unchanged call may skip. With flags 3 or 0, value is true.
                if (composer.shouldExecute(
                        dirty = flags and 1,
                        value = flags and 3 != 2
                    )
                ) {
                    // The copy action is rebuilt only when the quote source instance or the block
                    // has changed, or when nothing is remembered yet. Otherwise the same
                    // remembered action is handed to the button across recompositions.
                    val changed = composer.changedInstance(quoteSource) or composer.changed(block)
                    var copyAction = composer.rememberedValue()
                    if (changed || copyAction === ComposerEmpty.empty) {
                        copyAction = ActionDispatch(12, quoteSource, block)
                        composer.updateRememberedValue(copyAction)
                    }
                    // The button gets a fixed test tag and the confirmation text "Copied", and
                    // pressing it runs the remembered action.
                    ReplyActions.copyButton(
                        tag = "reply.quote.copy",
                        copyText = "Copied",
                        onCopied = copyAction as Action,
                        composer = composer,
                        changed1 = 54,
                        changed2 = 0
                    )
                } else {
                    // Skipping keeps the composer's group structure intact when nothing needs to
                    // be emitted.
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Speaker list content: forwards the captured array and callback to renderSpeakers.
            5 -> {
                val values = capture1 as Array<*>
                val callback = capture2 as SuspendFunction2<*, *, *>
                val composer = first as Composer
                val flags = second as Int
                SessionScreensKt.renderSpeakers(
                    speakers = values,
                    callback = callback,
                    composer = composer,
                    changed = ComposeUtils.changedFlags(1)
                )
                return Unit
            }
            // Speaker label: it emits a padded box node that holds one text line with the
            // speaker's resolved name.
            6 -> {
                val speaker = capture1 as EchoSpeakerLabel
                val speakers = capture2 as List<Any?>
                val composer = first as Composer
                val flags = second as Int
                if (composer.shouldExecute(
                        dirty = flags and 1,
                        value = flags and 3 != 2
                    )
                ) {
                    // The modifier fills the available size and adds padding before the box is
                    // measured.
                    val modifier = ChatSpacer.padded(FillSize.instance, 10f, 8)
                    // The box measure policy uses the standard alignment, and its boolean argument
                    // is false.
                    val measurePolicy = ChatPaddingFactory.measurePolicy(Alignment.standard, false)
                    // The hash of the composer's insert key is stored on the node after the node
                    // is created or reused.
                    val keyHash =
                        java.lang.Long.hashCode(composer.insertKey)
                    val scope = composer.currentScope()
                    val resolvedModifier =
                        ChatModifierFactory.resolve(modifier, composer)
                    val nodeFactory = ChatThemeTokens.nodeFactory
                    // When inserting, a new node is created from the factory; otherwise the
                    // existing node is reused. The policy, locals, key hash, hook and modifier are
                    // then applied in this order before any child is emitted.
                    composer.startGroup()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    ComposeUtils.update(ChatThemeTokens.setPolicy, measurePolicy, composer)
                    ComposeUtils.update(ChatThemeTokens.setLocals, scope, composer)
                    ComposeUtils.updateKey(composer, keyHash, ChatThemeTokens.setKeyHash)
                    ComposeUtils.applyHook(composer, ChatThemeTokens.attachHook)
                    ComposeUtils.update(ChatThemeTokens.setModifier, resolvedModifier, composer)
                    // The name comes from the display name if there is one. Otherwise the
                    // speaker's position in the list, plus one, gives "Speaker 2" for index 1. A
                    // speaker missing from the list gets index -1, which becomes 0.
                    var name = speaker.displayName
                    if (name == null) {
                        val index = speakers.indexOf(speaker)
                        name = StringUtils.concat("Speaker ", index + 1)
                    }
                    val nameId = speaker.nameId
                    // A non-null nameId replaces any other name. Without one, a suggestion turns
                    // the name into the form "Speaker 2 · <suggested name>?", and without a
                    // suggestion the name stays as it is.
                    if (nameId == null) {
                        val suggestion = speaker.suggestion
                        var suggestLabel: String? = null
                        if (suggestion != null) {
                            suggestLabel =
                                Strings.join(name, " \u00b7 ", suggestion.name, "?")
                        }
                        if (suggestLabel != null) {
                            name = suggestLabel
                        }
                    } else {
                        name = nameId
                    }
                    // Reads the theme values from the composition local, then copies the label
                    // style with a 13sp font size.
                    val values =
                        composer.consume(ChatMaterialTheme.local) as ChatThemeValues
                    val style =
                        TextStyle.copyOf(
                            values.labelStyle, 0L, HelperUtils.sp(13), null, null, 0L, null,
                            0L, null, null, 16777213
                        )
                    // Draws the resolved name with the label color and the copied style.
                    ChatText.text(
                        name, null, AgentUiKt.labelColor(composer), 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                        style, composer, 0, 0, 131066
                    )
                    // Closes the node group opened by startGroup, after the text child has been
                    // emitted.
                    composer.endGroup(true)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Family look content: forwards the item list and the layout modifier to render, with
            // a changed value computed from a constant.
            7 -> {
                val items = capture1 as List<*>
                val layout = capture2 as Modifier2
                val composer = first as Composer
                val flags = second as Int
                FamilyLookScreenKt.render(
                    items = items,
                    layout = layout,
                    composer = composer,
                    changed = ComposeUtils.changedFlags(433)
                )
                return Unit
            }
            // Signals form content: forwards the model and the open-signals action.
            8 -> {
                val mainModel = capture1 as MainViewModel
                val action = capture2 as Action
                val composer = first as Composer
                val flags = second as Int
                FormComponents.signalsForm(
                    model = mainModel,
                    onOpenSignals = action,
                    composer = composer,
                    changed = ComposeUtils.changedFlags(49)
                )
                return Unit
            }
            // Icon button content. Its click action is remembered and dispatches work with the
            // launcher and the captured state.
            9 -> {
                val helper = capture1 as ActivityLauncher
                val state = capture2 as MutableState
                val composer = first as Composer
                val flags = second as Int
                if (composer.shouldExecute(
                        dirty = flags and 1,
                        value = flags and 3 != 2
                    )
                ) {
                    // The action is rebuilt when the launcher instance changes or when nothing is
                    // remembered yet.
                    val changed = composer.changedInstance(helper)
                    var action = composer.rememberedValue()
                    if (changed || action === ComposerEmpty.empty) {
                        action = ActionDispatch(16, helper, state)
                        composer.updateRememberedValue(action)
                    }
                    // Shows the icon button with the remembered action and a fixed icon. The
                    // remaining values are passed through as constants.
                    ChatSurface.iconButton(
                        (action) as Action,
                        null,
                        false,
                        null,
                        null,
                        null,
                        ActionLambda4.icon,
                        composer,
                        805306368,
                        510
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Model form content: forwards the shell model and the callback.
            10 -> {
                val mainModel = capture1 as ShellModel
                val callback = capture2 as Function1<*, *>
                val composer = first as Composer
                val flags = second as Int
                FormComponents.modelForm(
                    model = mainModel,
                    callback = callback,
                    composer = composer,
                    changed = ComposeUtils.changedFlags(1)
                )
                return Unit
            }
            // Avatar row for the family whose owner id the switch refers to.
            11 -> {
                val appState = capture1 as AppState
                val switchFamily = capture2 as SwitchFamily
                val composer = first as Composer
                val flags = second as Int
                if (composer.shouldExecute(
                        dirty = flags and 1,
                        value = flags and 3 != 2
                    )
                ) {
                    // When no family matches the owner id, people stays null.
                    val family = appState.familyMembers.get(switchFamily.ownerId)
                    var people: List<*>? = null
                    if (family != null) {
                        people = family.people
                    }
                    // A missing family or a null people list falls back to the empty list, so
                    // showAvatars always gets a list.
                    if (people == null) {
                        people = EmptyLists.instance
                    }
                    SpacesKt.showAvatars(people, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Theme wrapper. It builds ten text styles and four corner shapes, then wraps the
            // captured content in the chat theme. The styles are rebuilt every time this body
            // runs.
            12 -> {
                val bodyStyleHolder = capture1 as ChatRoomLambda
                val inputState = capture2 as Slot
                val composer = first as Composer
                val flags = second as Int
                if (composer.shouldExecute(
                        dirty = flags and 1,
                        value = flags and 3 != 2
                    )
                ) {
                    // The heading weight is shared by the headline styles, the body style and the
                    // chrome style. The heading family is set only on head, title and titleSm.
                    val fontWeight = FontWeights.headingWeight
                    val fontFamily = FontFamilies.heading
                    // The three headline sizes get negative letter spacing that grows with size:
                    // 30sp gets -1.05, 23sp gets -0.57 and 19sp gets -0.28. Their line heights are
                    // 34, 28 and 25sp.
                    val head =
                        TextStyle.copyOf(
                            TypographyDefaults.head, 0L, HelperUtils.sp(30), fontWeight, fontFamily,
                            HelperUtils.spFraction(-1.05), null, HelperUtils.sp(34), null, null, 16645977
                        )
                    val title =
                        TextStyle.copyOf(
                            TypographyDefaults.title, 0L, HelperUtils.sp(23), fontWeight, fontFamily,
                            HelperUtils.spFraction(-0.57), null, HelperUtils.sp(28), null, null, 16645977
                        )
                    val titleSm =
                        TextStyle.copyOf(
                            TypographyDefaults.titleSmall, 0L, HelperUtils.sp(19), fontWeight, fontFamily,
                            HelperUtils.spFraction(-0.28), null, HelperUtils.sp(25), null, null, 16645977
                        )
                    // Body, label, quote, detail, chrome and chromeLabel all set a letter spacing
                    // of 0sp. Their line heights run from 18 to 27sp.
                    val body =
                        TextStyle.copyOf(
                            TypographyDefaults.body, 0L, HelperUtils.sp(15), fontWeight, null,
                            HelperUtils.sp(0), null, HelperUtils.sp(21), null, null, 16646009
                        )
                    val label =
                        TextStyle.copyOf(
                            TypographyDefaults.label, 0L, HelperUtils.sp(16), null, null,
                            HelperUtils.sp(0), null, HelperUtils.sp(27), null, null, 16646013
                        )
                    val quoteStyle =
                        TextStyle.copyOf(
                            TypographyDefaults.quote, 0L, HelperUtils.sp(15), null, null,
                            HelperUtils.sp(0), null, HelperUtils.sp(22), null, null, 16646013
                        )
                    val detail =
                        TextStyle.copyOf(
                            TypographyDefaults.detail, 0L, HelperUtils.sp(14), null, null,
                            HelperUtils.sp(0), null, HelperUtils.sp(21), null, null, 16646013
                        )
                    val chrome =
                        TextStyle.copyOf(
                            TypographyDefaults.chrome, 0L, HelperUtils.sp(15), fontWeight, null,
                            HelperUtils.sp(0), null, HelperUtils.sp(20), null, null, 16646009
                        )
                    val chromeLabel =
                        TextStyle.copyOf(
                            TypographyDefaults.chromeLabel, 0L, HelperUtils.sp(12), FontWeights.labelWeight, null,
                            HelperUtils.sp(0), null, HelperUtils.sp(18), null, null, 16646009
                        )
                    // The mono style is the smallest, at 10sp, and it alone gets positive letter
                    // spacing of 1.15 with its own weight.
                    val mono =
                        TextStyle.copyOf(
                            TypographyDefaults.mono, 0L, HelperUtils.sp(10), FontWeights.monoWeight, null,
                            HelperUtils.spFraction(1.15), null, HelperUtils.sp(15), null, null, 16646009
                        )
                    // The ten styles are passed in the order declared above, so their positions
                    // must match the order ChatThemeValues expects.
                    val typography =
                        ChatThemeValues(
                            head,
                            title,
                            titleSm,
                            body,
                            label,
                            quoteStyle,
                            detail,
                            chrome,
                            chromeLabel,
                            mono,
                            295
                        )
                    // The second and third shapes share the 22f radius; the other two use 12f and
                    // 24f.
                    val cornerSize = 22f
                    val spacing =
                        ChatSpacingHolder(
                            Corners.rounded(12f),
                            Corners.rounded(cornerSize),
                            Corners.rounded(cornerSize),
                            Corners.rounded(24f),
                            1
                        )
                    // Applies the spacing and typography around the body style holder and the
                    // input slot content.
                    ChatTheme.wrap(
                        bodyStyleHolder,
                        spacing,
                        typography,
                        inputState,
                        composer,
                        0
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Agent panel content: forwards the shell model and the chat input slot.
            13 -> {
                val mainModel = capture1 as ShellModel
                val inputState = capture2 as Slot
                val composer = first as Composer
                val flags = second as Int
                AgentUiKt.agentPanel(
                    model = mainModel,
                    chatInputState = inputState,
                    composer = composer,
                    changed = ComposeUtils.changedFlags(49)
                )
                return Unit
            }
            // Shows the share sheet for the current selection. The arguments are the menu scope
            // and the Android context rather than a Composer.
            14 -> {
                val holder = capture1 as StateHolder
                val scope = capture2 as CoroutineScope
                val ownerScope = first as Scope
                val context = second as Context
                // The sheet gets the enabled flag, the title text of the rich text group if there
                // is one (otherwise null), and the anchor offset.
                val enabled = holder.isEnabled()
                val group = holder.richText()
                var title: String? = null
                if (group != null) {
                    title = group.text
                }
                // The selection packs two ints into one Long, the first in the high 32 bits and
                // the second in the low 32. For example, (5 shl 32) or 7 yields transform(5) and
                // transform(7), which are packed again into an Offset.
                val position = holder.selection
                var offset: Offset? = null
                // With no selection the offset stays null, so the sheet gets no anchor point.
                if (position != null) {
                    val packed = position.packed
                    val coords = holder.coords
                    val value =
                        OffsetMath.pack(
                            coords.transform((packed shr 32).toInt()),
                            coords.transform((packed and 0xffffffffL).toInt())
                        )
                    offset = Offset(value)
                }
                // The callback keeps the holder, the coroutine scope and the context so a chosen
                // action can run after the sheet closes.
                val callback = ShareCallback(
                    holder,
                    scope,
                    context,
                    29
                )
                ShareSheet.show(
                    ownerScope,
                    context,
                    enabled,
                    title,
                    offset,
                    holder.actions,
                    callback
                )
                return Unit
            }
            // Owner content: renders the target spec through the owner.
            15 -> {
                val owner = capture1 as OwnerSpec
                val target = capture2 as TargetSpec
                val composer = first as Composer
                val flags = second as Int
                owner.render(
                    target,
                    composer,
                    ComposeUtils.changedFlags(1)
                )
                return Unit
            }
            // Spring scroll step: ref holds the position reached so far. It scrolls by the gap to
            // the target and adds the amount the spring reports.
            16 -> {
                val ref = capture1 as FloatRef
                val spring = capture2 as Spring
                val target = first as Float
                val delta = second as Float
                // For example, with current at 10 and target at 25 the spring is asked for 15. If
                // it returns 12, ref becomes 22, and the next call asks for only the remaining
                // gap.
                val current = ref.element
                ref.element =
                    spring.scrollBy(target - current) + current
                return Unit
            }
            // Swipe owner content: renders the photo search engine through the owner.
            17 -> {
                val owner = capture1 as SwipeOwner
                val engine = capture2 as PhotoSearchEngine
                val composer = first as Composer
                val flags = second as Int
                owner.render(
                    engine,
                    composer,
                    ComposeUtils.changedFlags(1)
                )
                return Unit
            }
            // Measure lambda for a subcomposed layout. It composes the content for these
            // constraints, then lets the policy measure the results.
            18 -> {
                val scope = capture1 as LayoutPolicy
                val content = capture2 as Slot
                val measureScope = first as LayoutScope
                val constraints = second as Constraints
                val packed = constraints.value
                // The wrapper carries the measure scope and the packed constraints, so the content
                // can see the constraints it is being measured with.
                val wrapper =
                    ContentWrapper(
                        measureScope,
                        packed
                    )
                // The content runs through a kind-19 instance of this class, which renders the
                // slot with the wrapper.
                val inner = ComposableLambda3(
                    kind = 19,
                    capture1 = content,
                    capture2 = wrapper
                )
                val slot = Slot(
                    inner,
                    true,
                    -431986394
                )
                // The slot id is always Unit, so each measure pass recomposes the same
                // subcomposition.
                val placeables = measureScope.subcompose(slot, Unit)
                // Returns the policy's result for the subcomposed measurables under the incoming
                // constraints.
                return scope.measure(
                    measureScope,
                    placeables,
                    constraints.value
                )
            }
            // Subcomposed content built by kind 18: renders the captured slot with the constraint
            // wrapper.
            19 -> {
                val slot = capture1 as Slot
                val wrapper = capture2 as ContentWrapper
                val composer = first as Composer
                val flags = second as Int
                if (composer.shouldExecute(
                        dirty = flags and 1,
                        value = flags and 3 != 2
                    )
                ) {
                    slot.render(
                        wrapper,
                        composer,
                        0
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Handles one record that is leaving composition, chosen by the runtime type of the
            // second argument.
            20 -> {
                val store = capture1 as ComposeStore
                val recomposer = capture2 as RecomposerRef
                val key = first as Int
                // Holder values are queued in the store. Value and scope records are released from
                // the recomposer under the key first, then recorded or disposed. Empty values and
                // any other type do nothing.
                when (second) {
                    is HolderValue -> {
                        val holderValue = second as HolderValue
                        (store.holders as HolderList).add(holderValue)
                    }
                    is EmptyValue -> {
                    }
                    is ValueRecord -> {
                        // The release must come before recordValue, so the recomposer no longer
                        // refers to the record once the store holds it.
                        ComposeUtils.release(recomposer, key, second)
                        store.recordValue(second as ValueRecord)
                    }
                    is ScopeRecord -> {
                        // The release runs before dispose, so the recomposer does not keep a scope
                        // that has already been disposed.
                        ComposeUtils.release(recomposer, key, second)
                        (second as ScopeRecord).dispose()
                    }
                    else -> {
                    }
                }
                return Unit
            }
            // Grid span sizing: turns the width and the spacing into cell sizes and their
            // positions.
            21 -> {
                val strategy = capture1 as GridStrategy
                val spanHolder = capture2 as SpanHolder
                val density = first as DensityScope
                val constraints = second as Constraints
                // Reports an unbounded width but keeps going, so Int.MAX_VALUE is then passed to
                // the strategy as the width.
                if (Constraints.maxWidth(constraints.value) == Int.MAX_VALUE) {
                    Logger.report("LazyVerticalGrid's width should be bound by parent.")
                }
                val width = Constraints.maxWidth(constraints.value)
                // Converts the spacing to whole pixels with this density before the cells are
                // sized.
                val value = density.roundToPx(spanHolder.spacing())
                val sizes = strategy.calculateSizes(density, width, value)
                val ints = ListUtils.toIntArray(sizes)
                // The positions array has the same length as the sizes, one start offset per cell,
                // and arrange fills it.
                val array = IntArray(ints.size)
                // Cells are arranged left to right here, whatever the layout's direction.
                spanHolder.arrange(density, width, ints, LayoutDirection.Ltr, array)
                // Returns the sizes and their positions together.
                return MeasureResult(ints, array)
            }
            // Orders two (id, threshold) pairs and returns true when pair A should come before
            // pair B.
            22 -> {
                val map = capture1 as HashMap<Any?, Any?>
                val order = capture2 as SortOrder
                val pairA = first as Pair<*, *>
                val pairB = second as Pair<*, *>
                val idB = pairB.first
                val keyA = pairA.first
                // Looks up each id's candidate. A missing candidate or a null sort key becomes an
                // empty key, so the later comparison never sees null.
                val candidateA = map.get(keyA) as Candidate2?

                var sortKeyA: String? = null
                if (candidateA != null) {
                    val candidate = candidateA.sortKey
                    sortKeyA = candidate
                }

                if (sortKeyA == null) {
                    sortKeyA = ""
                }

                val candidateB = map.get(idB) as Candidate2?
                var sortKeyB: String? = null
                if (candidateB != null) {
                    val candidate = candidateB.sortKey
                    sortKeyB = candidate
                }

                if (sortKeyB == null) {
                    sortKeyB = ""
                }

                // Only the most-relevant order looks at scores, and there a higher score wins. For
                // scores 0.8 and 0.5 the result is true; equal scores fall through to the sort
                // keys.
                if (order == SortOrder.mostRelevant) {
                    val thresholdA = (pairA.second as ThresholdConfig).score
                    val thresholdB = (pairB.second as ThresholdConfig).score
                    if (thresholdA != thresholdB) {
                        return thresholdA > thresholdB
                    }
                }
                // Different sort keys are ordered descending, so "b" comes before "a". Equal keys
                // are ordered ascending by id, so "a1" comes before "a2". The ids must be Strings,
                // or the cast throws.
                return if (sortKeyA != sortKeyB)  sortKeyA.compareTo(
                    sortKeyB
                ) > 0  else  (keyA as String).compareTo(
                    idB as String
                ) < 0
            }
            // Lazy list item content. It resolves the item's current index from its key before
            // emitting the item.
            23 -> {
                val source = capture1 as ItemSource
                val holder = capture2 as ItemHolder
                val composer = first as Composer
                val flags = second as Int
                if (composer.shouldExecute(
                        dirty = flags and 1,
                        value = flags and 3 != 2
                    )
                ) {
                    // The item list is fetched from the provider on each run, so its contents can
                    // change between recompositions.
                    val items = source.itemsProvider.invoke() as ItemList
                    var index = holder.index
                    val key = holder.key

                    // The stored index is trusted only if it is in range and still holds the same
                    // key. For example, an index of 5 in a list that has shrunk to 4 items
                    // triggers a search by key. A null key at that index makes the !! throw.
                    if (index >= items.size() || items.keyAt(index)!! != key) {
                        // indexOf returns -1 when the key is gone. In that case the stored index
                        // is left unchanged and nothing is emitted.
                        index = items.indexOf(key)
                        if (index != -1) {
                            holder.index = index
                        }
                    }

                    if (index != -1) {
                        // The present and absent branches use different replaceable group keys, so
                        // the composer never reuses one branch's slots for the other.
                        composer.startReplaceableGroup(-1664741271)
                        ItemContent.item(
                            items,
                            source.state,
                            index,
                            holder.key,
                            composer,
                            0
                        )
                    } else {
                        composer.startReplaceableGroup(-1668376610)
                    }

                    // Closes whichever replaceable group one of the two branches opened.
                    composer.endGroup(false)
                    // The disposal effect is rebuilt when the holder instance changes or when
                    // nothing is remembered yet. It is keyed on the item key, so it restarts when
                    // the key changes.
                    val changed = composer.changedInstance(holder)
                    var onDispose = composer.rememberedValue()
                    if (changed || onDispose === ComposerEmpty.empty) {
                        onDispose = EffectDispatch(holder, 29)
                        composer.updateRememberedValue(onDispose)
                    }
                    ComposeUtils.effect(key, onDispose as Function1<*, *>, composer)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Lazy layout measure: wraps the item source and the measure scope, then lets the
            // lookup measure with the packed constraints.
            24 -> {
                val source = capture1 as ItemSource
                val lookup = capture2 as ItemLookup
                val scope = first as LayoutScope
                val constraints = second as Constraints
                val measure = LazyMeasure(
                    source,
                    scope
                )
                return lookup.measure(
                    measure,
                    constraints.value
                )
            }
            // Renders the captured slot with the map holder once the composer says this body must
            // run.
            25 -> {
                val slot = capture1 as Slot
                val map = capture2 as MapHolder
                val composer = first as Composer
                val flags = second as Int
                if (composer.shouldExecute(
                        dirty = flags and 1,
                        value = flags and 3 != 2
                    )
                ) {
                    slot.render(
                        map,
                        composer,
                        0
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                // Session scroll step: ref holds the position reached so far, and the value the
                // scroller returns is added to it.
                val ref = capture1 as FloatRef
                val session = capture2 as SessionTask
                val target = first as Float

                val value = second as Float
                // For example, with ref at 4 and target at 10 the scroller is asked for 6. If it
                // returns 6, ref becomes 10, and a later call with the same target asks for 0.
                val tempTarget = target - ref.element
                val newValue = session.scroller.scrollBy(tempTarget)
                ref.element += newValue
                return Unit
            }
        }
    }
}
