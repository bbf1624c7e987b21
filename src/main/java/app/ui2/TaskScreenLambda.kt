/*
 * Emits one of many screen sections for the given AppState and MainViewModel, with caseIndex
 * choosing which. Every case reads the Composer from the second argument and the change flags from
 * the third, and skips its group when shouldExecute declines. Only case 4 also reads a route
 * string from the first argument. Callbacks passed to headers and buttons are kept in remembered
 * slots and rebuilt only when the view model instance changes, so recompositions reuse the same
 * function objects. Cases 0 to 12 each have their own content, and every other index falls through
 * to the consent panel.
 */
package app.ui2

import androidx.compose.runtime.internal.ComposableLambdaKt as ChatComposableFactory
import app.compose.ComposeUtils
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Composer.Companion as ComposerEmpty
import app.core.AppState
import app.core.MainViewModel
import app.ui2.ViewModelActions
import app.flow.ChatMaterialTheme
import app.flow.ChatSurface
import androidx.compose.material3.TextKt as ChatText
import app.flow.ChatThemeValues
import app.flow.ChatTypography
import androidx.compose.foundation.layout.Arrangement as CardSize
import androidx.compose.foundation.layout.ColumnKt as ColumnLayout
import androidx.compose.foundation.layout.PaddingKt as Paddings
import androidx.compose.foundation.layout.SizeKt as Sizes
import app.node.ChatThemeTokens
import app.background.StringLookup
import app.support.BoundReference
import androidx.compose.ui.Alignment as Alignments
import androidx.compose.ui.ComposedModifierKt as ChatModifierFactory
import app.ui.FillSize

class TaskScreenLambda(
    val uiState: AppState,
    val viewModel: MainViewModel,
    val caseIndex: Int,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Takes the view model first and forwards to the primary constructor in its own order, so both
     * argument orders build the same object.
     */
    constructor(viewModel: MainViewModel, uiState: AppState, caseIndex: Int) : this(uiState, viewModel, caseIndex)

    /**
     * obj is read only by case 4. Every case casts obj2 to the Composer and obj3 to the Int change
     * flags, and returns Unit.
     */
    override fun invoke(obj: Any?, obj2: Any?, obj3: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val composer = obj2 as Composer
                val changedFlags = obj3 as Int
                // shouldExecute gets the flags' low bit and whether the 0x11 bits differ from 16.
                // When it declines, skipToGroupEnd keeps the earlier output; each other case
                // repeats this check.
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 0x11) != 16)) {
                    // Both the indicator and the header key on "memories". The indicator shows
                    // while that key is in uiState.loading, and the header gets its error text, or
                    // null when there is none.
                    LoadingIndicator(uiState.loading.contains("memories"), composer, 0)
                    val error = uiState.errors.get("memories") as String?
                    val changed = composer.changedInstance(viewModel)
                    var slot = composer.rememberedValue()
                    // The action is rebuilt only when viewModel is a different instance from last
                    // time, or when the slot is still empty.
                    if (changed || slot === ComposerEmpty.Empty) {
                        slot = ViewModelActions(7, viewModel)
                        composer.updateRememberedValue(slot)
                    }
                    SectionHeader(error, slot as () -> Unit, composer, 0, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            1 -> {
                val composer = obj2 as Composer
                val changedFlags = obj3 as Int
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 0x11) != 16)) {
                    // The "userModel" entry of errors serves as the message shown in the row. With
                    // no entry, the row is not composed.
                    val userModel = uiState.errors.get("userModel") as String?
                    var shown: Unit? = null
                    // Each branch opens a replace group with its own key, so switching between no
                    // message and a message replaces the group's content rather than updating it
                    // in place.
                    if (userModel == null) {
                        composer.startReplaceGroup(1994269109)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(1994269110)
                        val changed = composer.changedInstance(viewModel)
                        var slot = composer.rememberedValue()
                        if (changed || slot === ComposerEmpty.Empty) {
                            // A callable bound to viewModel.refreshUserModel, passed to the row as
                            // its action.
                            slot = BoundReference(
                                0,
                                viewModel,
                                MainViewModel::class.java,
                                "refreshUserModel",
                                "refreshUserModel()V",
                                0,
                                5
                            )
                            composer.updateRememberedValue(slot)
                        }
                        ChatFormatter.userModelRow(userModel, slot as () -> Unit, composer, 0)
                        composer.end(false)
                        // shown becomes non-null only in this branch, and the check below relies
                        // on that.
                        shown = Unit
                    }
                    // Without a user model message, a loading indicator is shown instead
                    if (shown == null) {
                        // The two replace groups use different keys so the composer keeps the
                        // indicator and no-indicator states apart. The single end below closes
                        // whichever group was opened.
                        composer.startReplaceGroup(-1598235063)
                        LoadingIndicator(true, composer, 6)
                    } else {
                        composer.startReplaceGroup(-1598237543)
                    }
                    composer.end(false)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            2 -> {
                val composer = obj2 as Composer
                val changedFlags = obj3 as Int
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 0x11) != 16)) {
                    val modifier = Paddings.paddingSymmetric(FillSize, 12, 0f, 2)
                    val measurePolicy =
                        ColumnLayout.measurePolicy(CardSize.columnArrangement, Alignments.columnAlignment, composer, 0)
                    // The compound key hash is folded to an Int and written onto the node below.
                    val keyHash = java.lang.Long.hashCode(composer.compoundKeyHash)
                    // The current composition locals are captured so they can be given to the node
                    // through setLocals.
                    val locals = composer.currentCompositionLocalMap()
                    val materialized = ChatModifierFactory.materialize(modifier, composer)
                    val factory = ChatThemeTokens.nodeFactory
                    // Column layout node, emitted inline
                    composer.startReusableNode()
                    // On first insertion, a node comes from the theme's node factory; on
                    // recomposition, the existing node at this position is reused.
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    // These setters run after the node is started and before any child is emitted,
                    // so the text and button below become children of this column.
                    ComposeUtils.set(ChatThemeTokens.setMeasurePolicy, measurePolicy, composer)
                    ComposeUtils.set(ChatThemeTokens.setLocals, locals, composer)
                    ComposeUtils.setCompositeKeyHash(composer, keyHash, ChatThemeTokens.setKeyHash)
                    ComposeUtils.reconcile(composer, ChatThemeTokens.checkDeactivated)
                    ComposeUtils.set(ChatThemeTokens.setModifier, materialized, composer)
                    val error = uiState.errors.get("tasks") as String?
                    val message = error ?: ""
                    // The body style comes from the theme values provided through
                    // ChatMaterialTheme.local; the cast fails if another type is provided there.
                    val style = (composer.consume(ChatMaterialTheme.local) as ChatThemeValues).bodyStyle
                    val color = getSecondaryTextColor(composer)
                    // The error text is tagged "task.error" and drawn with the secondary text
                    // color and the theme's body style.
                    ChatText.text(
                        message,
                        StringLookup.withTag(FillSize, "task.error"),
                        color,
                        0L,
                        null,
                        null,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        style,
                        composer,
                        48,
                        0,
                        131064
                    )
                    val changed = composer.changedInstance(viewModel)
                    var slot = composer.rememberedValue()
                    if (changed || slot === ComposerEmpty.Empty) {
                        // Retry is a callable bound to viewModel.refreshTasks and remembered per
                        // viewModel instance.
                        slot = BoundReference(
                            0,
                            viewModel,
                            MainViewModel::class.java,
                            "refreshTasks",
                            "refreshTasks()V",
                            0,
                            11
                        )
                        composer.updateRememberedValue(slot)
                    }
                    val onRetry = slot as () -> Unit
                    // The retry button's modifier goes through heightIn with 44 and is tagged
                    // "task.retry".
                    val retryModifier = StringLookup.withTag(Sizes.heightIn(FillSize, 44, 0f, 2), "task.retry")
                    // Colors come from buttonColors with the muted color, and the label is
                    // ButtonLabels.taskRetry.
                    ChatSurface.button(
                        onRetry,
                        retryModifier,
                        false,
                        null,
                        ChatTypography.buttonColors(0L, getMutedColor(composer), 0L, composer, 13),
                        null,
                        ButtonLabels.taskRetry,
                        composer,
                        805306416,
                        492
                    )
                    // end(true) pairs with startReusableNode above and closes the column node
                    // around the text and the button.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            3 -> {
                val composer = obj2 as Composer
                val changedFlags = obj3 as Int
                if (composer.shouldExecute(changedFlags and 1, if ((changedFlags and 0x11) != 16) true else false)) {
                    val changed = composer.changedInstance(viewModel)
                    var slot = composer.rememberedValue()
                    if (changed || slot === ComposerEmpty.Empty) {
                        slot = ViewModelActions(29, viewModel)
                        composer.updateRememberedValue(slot)
                    }
                    // The button is disabled while "memories" is loading, and it fires the
                    // remembered ViewModelActions callback.
                    ChatSurface.button(
                        slot as () -> Unit,
                        null,
                        !uiState.loading.contains("memories"),
                        null,
                        null,
                        null,
                        ButtonLabels.memoriesAction,
                        composer,
                        805306368,
                        506
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            4 -> {
                val route = obj as String
                val composer = obj2 as Composer
                var changedFlags = obj3 as Int
                // When the caller left bits 1–2 of the flags at zero, the route is compared here:
                // 4 if it changed, 2 if not.
                if ((changedFlags and 6) == 0) {
                    changedFlags = changedFlags or if (composer.changed(route)) 4 else 2
                }
                // Masking with 0x13 adds route's unchanged bit to the usual 16 check. For example,
                // flags 18 (route same) give false, while flags 20 (route changed) give true.
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 0x13) != 18)) {
                    // With nothing selected, selectedId is null.
                    val selectedId = uiState.selected?.id
                    // Shifting by 6 and masking with 0x380 moves the route's bits into the slot of
                    // taskScreen's third parameter. For example, flags 4 (route changed) become
                    // 256.
                    taskScreen(viewModel, selectedId, route, composer, changedFlags shl 6 and 0x380)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            5 -> {
                val composer = obj2 as Composer
                val changedFlags = obj3 as Int
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 0x11) != 16)) {
                    // Section content is fully delegated; this case adds only the skip check.
                    AppSettings.headerSection(viewModel, uiState, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            6 -> {
                val composer = obj2 as Composer
                val changedFlags = obj3 as Int
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 0x11) != 16)) {
                    // The header shows the "echoSessionsMore" error, or null when there is none,
                    // with ViewModelCallbacks(8) as its action.
                    val moreError = uiState.errors.get("echoSessionsMore") as String?
                    val changed = composer.changedInstance(viewModel)
                    var slot = composer.rememberedValue()
                    if (changed || slot === ComposerEmpty.Empty) {
                        slot = ViewModelCallbacks(8, viewModel)
                        composer.updateRememberedValue(slot)
                    }
                    SectionHeader(moreError, slot as () -> Unit, composer, 0, 0)
                    // The load-more button is disabled while "echoSessionsMore" is in the loading
                    // set.
                    val enabled = !uiState.loading.contains("echoSessionsMore")
                    // Full width, passed through heightIn with 48 and paddingEach with 8, and
                    // tagged "echo.notes-next".
                    val modifier = StringLookup.withTag(
                        Paddings.paddingEach(
                            Sizes.heightIn(Sizes.fillMaxWidth(FillSize, 1.0f), 48, 0f, 2),
                            0f,
                            8,
                            0f,
                            0f,
                            13
                        ),
                        "echo.notes-next"
                    )
                    // A second slot holds the load-more callback. It is read right after the
                    // header's slot, and the two reads must stay in this order.
                    val moreChanged = composer.changedInstance(viewModel)
                    var moreSlot = composer.rememberedValue()
                    if (moreChanged || moreSlot === ComposerEmpty.Empty) {
                        moreSlot = ViewModelCallbacks(9, viewModel)
                        composer.updateRememberedValue(moreSlot)
                    }
                    // The label is StateContent over uiState, wrapped by rememberLambda under a
                    // fixed key.
                    ChatSurface.button(
                        moreSlot as () -> Unit,
                        modifier,
                        enabled,
                        null,
                        null,
                        null,
                        ChatComposableFactory.rememberLambda(-310520693, StateContent(uiState, 6), composer),
                        composer,
                        805306416,
                        504
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            7 -> {
                val composer = obj2 as Composer
                val changedFlags = obj3 as Int
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 0x11) != 16)) {
                    AppSettings.itemsSection(viewModel, uiState, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            8 -> {
                val composer = obj2 as Composer
                val changedFlags = obj3 as Int
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 0x11) != 16)) {
                    // The fields section receives the view model and state unchanged.
                    FormComponents.fieldsSection(viewModel, uiState, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            9 -> {
                val composer = obj2 as Composer
                val changedFlags = obj3 as Int
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 0x11) != 16)) {
                    // This emits the same items section as case 7.
                    AppSettings.itemsSection(viewModel, uiState, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            10 -> {
                val composer = obj2 as Composer
                val changedFlags = obj3 as Int
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 0x11) != 16)) {
                    // The actions section receives the view model and state unchanged.
                    FormComponents.actionsSection(viewModel, uiState, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            11 -> {
                val composer = obj2 as Composer
                val changedFlags = obj3 as Int
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 0x11) != 16)) {
                    // The name field section is delegated with the same view model and state.
                    showNameField(viewModel, uiState, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            12 -> {
                val composer = obj2 as Composer
                val changedFlags = obj3 as Int
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 0x11) != 16)) {
                    // The public profile links section is delegated with the same view model and
                    // state.
                    showPublicProfileLinks(viewModel, uiState, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            else -> {
                // Every caseIndex outside 0 to 12, including negative values, lands here and shows
                // the consent panel.
                val composer = obj2 as Composer
                val changedFlags = obj3 as Int
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 0x11) != 16)) {
                    AiConsentPanel(viewModel, uiState, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
