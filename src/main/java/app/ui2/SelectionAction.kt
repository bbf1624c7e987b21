/*
 * Removes uploaded attachments through the chat view model, then moves a position counter past the
 * current entry when the removed position is that entry. Kind 0 is gated by a supplied predicate
 * and counts with a MutableIntState. Kind 1 is gated by the signed-in account's storage key
 * matching target and counts in the runner state. Both public constructors forward to one private
 * constructor that sets kind.
 */
package app.ui2

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.core.AppState
import app.core.MainViewModel
import app.model2.UploadedAttachment
import app.ui2.ChatViewModel as AttachmentUploadManager

class SelectionAction : () -> Any {
    /**
     * Kind 0: values holds the MutableIntState counter, and target is passed straight to
     * removeAttachments.
     */
    constructor(
        outerRunner: () -> Any?,
        outerView: AttachmentUploadManager,
        boundary: List<Any?>,
        target: String,
        positionInList: Int,
        primary: MutableIntState,
        runner: MutableState<Any?>,
        cachedText: MutableState<Any?>
    ) : this(0, outerRunner, outerView, boundary, target, positionInList, primary, runner, cachedText)

    /**
     * Kind 1: target is the storage key to match, and values is the string passed to
     * removeAttachments.
     */
    constructor(
        outerRunner: MainViewModel,
        target: String,
        outerView: AttachmentUploadManager,
        boundary: List<Any?>,
        values: String,
        positionInList: Int,
        runner: MutableState<Any?>,
        cachedText: MutableState<Any?>
    ) : this(1, outerRunner, outerView, boundary, target, positionInList, values, runner, cachedText)

    private val owner: Any
    private val view: AttachmentUploadManager
    private val boundary: List<Any?>
    private val target: String
    private val positionInList: Int
    /**
     * Holds a MutableIntState for kind 0 and a String for kind 1, so it is typed Any.
     */
    private val values: Any
    private val runner: MutableState<Any?>
    private val cachedText: MutableState<Any?>
    private val kind: Int

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any {
        when (this.kind) {
            0 -> {
                val check = this.owner as () -> Any?
                val primary = this.values as MutableIntState
                // Nothing is removed when the predicate returns false.
                if (check() as Boolean) {
                    this.view.removeAttachments(
                        this.boundary as List<UploadedAttachment>,
                        this.target,
                        this.positionInList
                    )
                    // With positionInList 2 and primary 2, runner becomes "", cachedText null, and
                    // setPosition receives 3.
                    if (this.positionInList == primary.intValue) {
                        this.runner.value = ""
                        this.cachedText.value = null
                        ChatScreenKt.setPosition(primary, primary.intValue + 1)
                    }
                }
            }

            else -> {
                val viewModel = this.owner as MainViewModel
                val user = (viewModel.state.value as AppState).account
                // With no account, the key is null and never equals target, so nothing is removed.
                if (user?.storageKey() == this.target) {
                    this.view.removeAttachments(
                        this.boundary as List<UploadedAttachment>,
                        this.values as String,
                        this.positionInList
                    )
                    // Here runner holds the position: runner 4 with positionInList 4 sets
                    // cachedText to "" and runner to 5.
                    if (ChatScreenKt.unboxInt(this.runner) == this.positionInList) {
                        this.cachedText.value = ""
                        this.runner.value = (this.runner.value as Number).toInt() + 1
                    }
                }
            }
        }

        return Unit
    }

    private constructor(
        kind: Int,
        owner: Any,
        outerView: AttachmentUploadManager,
        boundary: List<Any?>,
        target: String,
        positionInList: Int,
        values: Any,
        runner: MutableState<Any?>,
        cachedText: MutableState<Any?>
    ) {
        this.kind = kind
        this.owner = owner
        this.view = outerView
        this.boundary = boundary
        this.target = target
        this.positionInList = positionInList
        this.values = values
        this.runner = runner
        this.cachedText = cachedText
    }


}
