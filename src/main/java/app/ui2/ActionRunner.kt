/*
 * Acts as a single function object whose invoke runs one of nine numbered actions picked by kind,
 * or a fallback connector job for any other kind. The constructors reorder their arguments into
 * owner, item and output, and each branch casts those back to the types its constructor stored.
 * Several branches only stage a confirmation as a title, message and task Triple in a
 * MutableState. Kind 8 prepares a SelectableTextView and schedules a kind-7 runner, which makes
 * the selection and reports success through the callback. invoke returns Unit in every case.
 */
package app.ui2

import android.content.Context
import android.os.SystemClock
import android.text.Selection
import android.text.Spannable
import android.view.textclassifier.TextClassifier
import androidx.compose.runtime.MutableState
import app.base.ContextCallback
import app.core.MainViewModel
import app.core.ViewModelJob
import app.model2.Connector
import app.model2.ConversationState
import app.model2.Message
import app.model2.UserModelCommitment
import app.model2.UserModelPerson
import app.model2.UserModelThread
import app.textstate.SavedTextState

/**
 * Runs the UI action selected by [kind] on the captured [owner], [item] and [output].
 */
class ActionRunner(
    private val owner: Any?,
    private val item: Any?,
    private val output: Any?,
    private val kind: Int
) : () -> Any {

    /**
     * Builds the kind-7 runner: the view becomes owner, the range becomes item and the callback
     * becomes output.
     */
    internal constructor(callback: (Boolean) -> Unit, view: SelectableTextView, range: IntRange) :
        this(view, range, callback, 7)

    /**
     * Puts output third in the primary constructor, whatever order the caller passes it in.
     */
    constructor(owner: Any?, output: (Any?) -> Any?, item: Any?, kind: Int) :
        this(owner, item, output, kind)

    /**
     * The view model becomes owner and the state becomes output, the layout kinds 1 to 3 and the
     * fallback expect.
     */
    constructor(item: Any?, viewModel: MainViewModel, state: MutableState<Any?>, kind: Int) :
        this(viewModel, item, state, kind)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any {
        // A kind paired with the wrong argument types fails here with a ClassCastException from
        // the casts.
        when (kind) {
            // Loads memories for the item string, then passes "memory-category" to the output
            // callback.
            0 -> {
                (owner as MainViewModel).loadMemories(item as String)
                (output as (Any?) -> Any?)("memory-category")
            }

            // Removes nothing itself; it only sets the confirmation Triple, whose third element is
            // ActionTask kind 0 for this thread.
            1 -> {
                val state = output as MutableState<Any?>
                // displayName("impo") returns "impo" because the input is not blank; the "Impo"
                // fallback applies only to blank input.
                val name = displayName("impo")
                val thread = item as UserModelThread
                val message = "$name will stop treating \u201c${thread.title}\u201d as something you are working on."
                val viewModel = owner as MainViewModel
                state.value = Triple("Remove this?", message, ActionTask(0, viewModel, thread))
            }

            // Same pattern as kind 1, with ActionTask kind 1 and the person's name in both title
            // and message.
            2 -> {
                val state = output as MutableState<Any?>
                val person = item as UserModelPerson
                val personName = person.name
                val title = "Remove $personName?"
                val message = "${displayName("impo")} will forget who $personName is to you."
                val viewModel = owner as MainViewModel
                state.value = Triple(title, message, ActionTask(1, viewModel, person))
            }

            // Uses RemoveEntryAction with kind 2 as the task instead of ActionTask.
            3 -> {
                val state = output as MutableState<Any?>
                val message = "${displayName("impo")} will no longer see it."
                val viewModel = owner as MainViewModel
                val commitment = item as UserModelCommitment
                state.value = Triple("Remove this commitment?", message, RemoveEntryAction(viewModel, commitment, 2))
            }

            4 -> {
                val entries = (owner as ConversationState).messages as Iterable<*>
                val message = item as Message
                // A message matches on id, or on clientId only when the target has one, so two
                // null clientIds never match. Only the first match reaches output, and nothing is
                // called when there is none.
                val match = entries.firstOrNull { entry ->
                    val conversationMessage = entry as Message
                    conversationMessage.id == message.id ||
                        (message.clientId != null && conversationMessage.clientId == message.clientId)
                } as Message?
                if (match != null) {
                    (output as (Any?) -> Any?)(match)
                }
            }

            // Pairs the current conversation id with the item list in a SelectedList.
            5 -> {
                val state = output as MutableState<Any?>
                val id = (owner as ConversationState).conversationId
                val list = item as List<*>
                state.value = SelectedList(id, list)
            }

            // Calls the owner function first, then passes the item string to output.
            6 -> {
                (owner as () -> Any?)()
                (output as (Any?) -> Any?)(item as String)
            }

            // Selects the range by faking a press and long click at its start, then keeps the
            // selection only if an action mode opened.
            7 -> {
                val callback = output as (Boolean) -> Unit
                val view = owner as SelectableTextView
                val range = item as IntRange
                val last = range.last
                var selected = false

                val layout = view.layout
                val text = view.text
                val spannable = text as? Spannable

                // Range.last must be a valid offset, so range 2..5 needs text of length 6 or more;
                // end becomes 6, exclusive.
                if (view.isAttachedToWindow && layout != null && spannable != null && last < spannable.length) {
                    val start = range.first
                    val end = last + 1
                    Selection.setSelection(spannable, start, end)

                    val line = layout.getLineForOffset(start)
                    // Puts x 1 px right of the start character in view coordinates, clamped to
                    // 0..width-1. coerceAtLeast keeps the upper bound valid when the width is 0.
                    val x =
                        (view.totalPaddingLeft.toFloat() + layout.getPrimaryHorizontal(start) - view.scrollX + 1.0f).coerceIn(
                            0.0f,
                            (view.width - 1).coerceAtLeast(0).toFloat()
                        )
                    // Puts y at the vertical middle of the start character's line, clamped the
                    // same way to the view height.
                    val y =
                        (view.totalPaddingTop.toFloat() + (layout.getLineTop(line) + layout.getLineBottom(
                            line
                        )) / 2.0f - view.scrollY).coerceIn(
                            0.0f,
                            (view.height - 1).coerceAtLeast(0).toFloat()
                        )
                    val eventTime = SystemClock.uptimeMillis()
                    // Synthetic press and release around a long click at the start of the range.
                    view.touchDisabled = true
                    // The finally block clears touchDisabled even if dispatch or the long click
                    // throws.
                    try {
                        view.dispatchSyntheticTouch(x, y, 0, eventTime)
                        view.performLongClick()
                        view.dispatchSyntheticTouch(x, y, 1, eventTime)
                    } finally {
                        view.touchDisabled = false
                    }
                    // When no action mode opened, the selection and the saved settings are undone.
                    // Otherwise the range is set again if the long click moved it, and success is
                    // reported.
                    if (view.actionMode == null) {
                        Selection.removeSelection(spannable)
                        view.restoreTextState()
                    } else {
                        if (view.selectionStart != start || view.selectionEnd != end) {
                            Selection.setSelection(spannable, start, end)
                        }
                        selected = true
                    }
                } else {
                    // A detached view, missing layout, non-spannable text or out-of-range end only
                    // restores settings, and the callback gets false.
                    view.restoreTextState()
                }
                callback(selected)
            }

            // Gets the range from the owner function; a null range or a detached view reports
            // false at once.
            8 -> {
                val callback = output as (Boolean) -> Unit
                val range = (owner as () -> Any?)() as IntRange?
                val view = item as SelectableTextView
                if (view.isAttachedToWindow && range != null) {
                    // Remember the original text settings once so they can be restored later.
                    if (view.savedTextState == null) {
                        val wasUnselectable = !view.isTextSelectable
                        val movementMethod = view.movementMethod
                        val longClickable = view.isLongClickable
                        val saved = SavedTextState()
                        saved.wasUnselectable = wasUnselectable
                        saved.movementMethod = movementMethod
                        saved.longClickable = longClickable
                        view.savedTextState = saved
                    }
                    if (!view.isTextSelectable) {
                        view.setTextIsSelectable(true)
                    }
                    // The no-op classifier gives no smart-selection suggestions, so the platform
                    // has nothing to widen the chosen range with.
                    view.setTextClassifier(TextClassifier.NO_OP)
                    val selectRange = ActionRunner(callback, view, range)
                    val task = OnceRunnable(view) { selectRange() }
                    // The same task is posted as a 500 ms fallback and is also run now if layout
                    // is settled, or else on the next layout change.
                    view.postDelayed(task, 500L)
                    if (view.isLaidOut && !view.isLayoutRequested) {
                        task.run()
                    } else {
                        view.addOnLayoutChangeListener(RunOnLayoutListener(task))
                    }
                } else {
                    callback(false)
                }
            }

            else -> {
                // Launches a job named "connectors" built from the connector's toolkit and a
                // ContextCallback of kind 4.
                val viewModel = owner as MainViewModel
                val toolkit = (item as Connector).toolkit
                val context = output as Context
                val callback = ContextCallback(context, 4)
                viewModel.launchNamed(
                    "connectors",
                    ViewModelJob(toolkit, callback, viewModel, null, 3)
                )
            }
        }
        // Returns Unit so the class fits the () -> Any type.
        return Unit
    }
}

/** The agent's name as shown: [name] trimmed, or "Impo" when blank (as the settings page's Agent row). */
internal fun displayName(name: String): String = name.trim().ifEmpty { "Impo" }
