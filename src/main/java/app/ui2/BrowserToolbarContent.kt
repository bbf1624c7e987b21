/*
 * Builds one composable content lambda for a browser toolbar. Each call reads several Compose
 * states, derives flags for input, hint and suggestions, and passes them with the constructor
 * values to ChatFormatter.renderToolbar. Up to four optional slot lambdas are built only when
 * their conditions hold; slots that are not needed reach the renderer as null. Five callbacks are
 * rebuilt and passed to composer.n0 when one of their checked inputs reports true or composer.Q
 * returns p1.l_2.a. Otherwise the value from composer.Q is cast and used. The same MutableState
 * objects are read here and handed to those callbacks, so they are the state the toolbar shares
 * with its handlers.
 */
package app.ui2

import android.content.Context
import app.work.ActionFunction
import app.rewind.ComposerVoiceSetup
import app.belveto.NavStateRestorer
import app.core.Account
import app.core.BrowserActionHandler
import app.core.BrowserScreenState
import app.ui.ComposableLambdaHost
import app.action.ScreenContentLambda
import app.chat.compose.StateUpdater

/**
 * The instance is itself the lambda, so these constructor values stay fixed for its lifetime; only
 * the MutableState fields and countState carry values that change between calls.
 */
class BrowserToolbarContent(
    val allowInput: Boolean,
    val readOnly: Boolean,
    val inputValue: String,
    val maxLength: Int,
    val showHint: Boolean,
    val suggestions: ChatViewModel,
    val offset: Int,
    val expanded: Boolean,
    val onDismiss: Function0<*>?,
    val onConfirm: Function0<*>?,
    val onSelect: Function1<*, *>?,
    val onChange: Function1<*, *>,
    val selectable: Boolean,
    val focusRequester: BooleanStateHolder,
    val onFocus: Function1<*, *>,
    val onClose: Function0<*>,
    val label: String,
    val icon: Any,
    val shape: ComposerVoiceSetup,
    val valueState: androidx.compose.runtime.MutableState<Boolean>,
    val selectionState: androidx.compose.runtime.MutableState<Boolean>,
    val cursorState: androidx.compose.runtime.MutableState<Boolean>,
    val scrollState: androidx.compose.runtime.MutableState<Boolean>,
    val hoverState: androidx.compose.runtime.MutableState<Boolean>,
    val visibleState: androidx.compose.runtime.MutableState<Boolean>,
    val onAction: Function0<*>,
    val loading: Boolean,
    val title: String,
    val placeholder: String,
    val dense: Boolean,
    val multiline: Boolean,
    val appContext: Context,
    val progressState: androidx.compose.runtime.MutableState<Boolean>,
    val errorState: androidx.compose.runtime.MutableState<Boolean>,
    val tag: String,
    val onTap: Function1<*, *>,
    val sessionHolder: androidx.compose.runtime.MutableState<BrowserScreenState>,
    val countState: p1.z0_2,
    val flagState: androidx.compose.runtime.MutableState<Boolean?>,
    val keyboard: i2.l_2,
    val focusManager: e3.p2_2,
    val theme: Account,
) : (ImportSources, androidx.compose.runtime.Composer, Int) -> Unit {
    // actions is the only value that changes from call to call; everything else comes from the
    // constructor, and the output is the renderToolbar call at the end.
    override fun invoke(
        actions: ImportSources,
        composer: androidx.compose.runtime.Composer,
        changed: Int
    ) {
        // If the bits of mask 6 in changed are clear, 4 or 2 is ORed in depending on
        // composer.f(actions); for example, changed 0 with composer.f returning true gives 4.
        var changedValue = changed
        if ((changed and 6) == 0) {
            changedValue = changed or if (composer.f(actions)) 4 else 2
        }
        // Worked value: changedValue 4 gives 4 and 19 = 4, which is not 18, so true is passed
        // together with bit 0 (here 0). When shouldExecute returns false, the whole body is
        // skipped.
        if (composer.shouldExecute((changedValue and 19) != 18, changedValue and 1)) {
            // Input is enabled only when allowed, not read-only and within the limit. With
            // maxLength 3, "abc" gives true and "abcd" gives false, and an empty value passes even
            // when maxLength is 0.
            val isInputEnabled = allowInput && !readOnly && inputValue.length <= maxLength
            // A read-only toolbar never shows the hint, whatever showHint says.
            val shouldShowHint = showHint && !readOnly
            val areSuggestionsVisible = !suggestions.current().isEmpty()

            // Reads the screen state's content; the value itself is not used here.
            sessionHolder.value.content
            val horizontalOffset = countState.f() + offset
            // This value is nullable and passed on unchanged, so a null flag reaches renderToolbar
            // as null rather than false.
            val isExpanded = flagState.value
            val isVisible = visibleState.value
            val composableLambda5: x1.d_2?
            if (expanded) {
                composer.c0(-1715465011)
                composableLambda5 = x1.i_2.c(
                    -988441581,
                    ComposableLambdaHost(actions, label, progressState, errorState, 1),
                    composer
                )
                composer.p(false)
            } else {
                composer.c0(-1639554704)
                composableLambda5 = null
                composer.p(false)
            }
            val composableLambda6: x1.d_2?
            if (expanded || onDismiss != null || onConfirm != null) {
                composer.c0(-1715453789)
                composableLambda6 = x1.i_2.c(
                    562944138,
                    ComposableLambdaHost(progressState, keyboard, focusManager, errorState, 2),
                    composer
                )
                composer.p(false)
            } else {
                composer.c0(-1639093424)
                composableLambda6 = null
                composer.p(false)
            }
            val composableLambda7: x1.d_2?
            if (onSelect != null) {
                composer.c0(-1715440082)
                composableLambda7 = x1.i_2.c(
                    1526581067,
                    LabelSection(
                        label,
                        errorState,
                        flagState,
                        showHint,
                        readOnly,
                        inputValue,
                        countState,
                        keyboard,
                        focusManager,
                        progressState
                    ),
                    composer
                )
                composer.p(false)
            } else {
                composableLambda7 = null
                composer.c0(-1638719440)
                composer.p(false)
            }
            val composableLambda8: x1.d_2?
            if (progressState.value) {
                composer.c0(-1715428584)
                composableLambda8 = x1.i_2.c(
                    -961022101,
                    ShareActionContent(actions, onDismiss, onConfirm, progressState, label, expanded),
                    composer
                )
                composer.p(false)
            } else {
                if (errorState.value && onSelect != null) {
                    composer.c0(-1715423380)
                    composableLambda8 = x1.i_2.c(
                        41513876,
                        ScreenContentLambda(theme, label, onSelect, 6),
                        composer
                    )
                } else {
                    composer.c0(-1638449616)
                    composableLambda8 = null
                }

                // Both inner branches start with their own composer.c0 call, so this single
                // composer.p(false) matches whichever branch ran. Moving it into only one branch
                // would leave the calls unbalanced.
                composer.p(false)
            }

            val experiment1 = focusRequester
            var changedFlag = composer.f(experiment1)
            val isInputFocused = onFocus
            var functionReference = composer.f(isInputFocused)
            val compressedMask = functionReference or changedFlag
            // A new ActionFunction is built when composer.f reports true for focusRequester or
            // onFocus, or when composer.Q returns p1.l_2.a.
            var rememberedFunction: Any? = composer.Q()

            if (compressedMask || rememberedFunction == p1.l_2.a) {
                rememberedFunction = ActionFunction(29, experiment1, isInputFocused)
                composer.n0(rememberedFunction)
            }

            // The value from composer.Q must be a Function1, or this cast throws
            // ClassCastException.
            val hasError = rememberedFunction as Function1<*, *>

            // The action handler depends on eight inputs: the six Boolean states, maxLength
            // through composer.d, and focusRequester. Any one of them reporting true forces a new
            // BrowserActionHandler.
            val hasSuggestions = composer.f(valueState) or composer.f(selectionState)
            val zero1 = composer.f(cursorState) or hasSuggestions
            val one1 = composer.f(scrollState)
            val three = composer.d(maxLength)
            val functionReference2 = zero1 or one1 or three or composer.f(experiment1)
            val four = composer.f(hoverState) or functionReference2
            val isSuggestionsVisible = composer.f(visibleState)
            var rememberedFunction2: Any? = composer.Q()
            if (four || isSuggestionsVisible || rememberedFunction2 == p1.l_2.a) {
                // The handler receives the same state objects the toolbar reads, so both see the
                // same values; the trailing null is passed as is.
                rememberedFunction2 = BrowserActionHandler(
                    maxLength,
                    experiment1,
                    valueState,
                    selectionState,
                    cursorState,
                    scrollState,
                    hoverState,
                    visibleState,
                    null
                )
                composer.n0(rememberedFunction2)
            }

            val value = rememberedFunction2 as Function3<*, *, *, *>
            // The context is checked with composer.h rather than composer.f, and a true result
            // builds a new NavStateRestorer.
            val established = composer.h(appContext)
            var rememberedActivity: Any? = composer.Q()

            if (established || rememberedActivity == p1.l_2.a) {
                rememberedActivity = NavStateRestorer(appContext, 1)
                composer.n0(rememberedActivity)
            }

            val newURL = rememberedActivity as Function1<*, *>
            val isDisconnected = composer.f(progressState) or composer.f(errorState)
            var rememberedDisconnectHandler: Any? = composer.Q()
            if (isDisconnected || rememberedDisconnectHandler == p1.l_2.a) {
                // This callback is keyed on exactly the two states it is given and is passed to
                // the renderer as its action.
                rememberedDisconnectHandler = StateResetter(progressState, errorState, 1)
                composer.n0(rememberedDisconnectHandler)
            }

            val action = rememberedDisconnectHandler as Function0<*>
            val ten = composer.f(visibleState)
            var eleven: Any? = composer.Q()
            if (ten || eleven == p1.l_2.a) {
                // It depends only on visibleState, which it receives along with the fixed argument
                // 9.
                eleven = StateUpdater(9, visibleState)
                composer.n0(eleven)
            }

            val tooltipText = eleven as Function1<*, *>
            // All derived flags, slot lambdas and callbacks meet here. The argument order must
            // match renderToolbar exactly: many neighbouring arguments share a type, so a swap
            // would still compile.
            ChatFormatter.renderToolbar(
                inputValue,
                onChange,
                selectable,
                isInputEnabled,
                hasError,
                onClose,
                label,
                icon,
                shape,
                value,
                onAction,
                shouldShowHint,
                loading,
                title,
                placeholder,
                "impo",
                maxLength,
                dense,
                areSuggestionsVisible,
                readOnly,
                horizontalOffset,
                multiline,
                composableLambda5,
                composableLambda6,
                composableLambda7,
                composableLambda8,
                isExpanded,
                newURL,
                action,
                tag,
                isVisible,
                tooltipText,
                onTap,
                composer,
                0
            )
        } else {
            // Reached when shouldExecute returns false; nothing is built or rendered in that case.
            composer.skipToGroupEnd()
        }
    }
}
