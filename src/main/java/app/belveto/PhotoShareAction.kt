/*
 * Serves two unrelated callbacks selected by `kind`. Kind 0 builds the `ContentTransform` for a
 * navigation animation and keeps a per-entry z-index in `ShareSlots`, so pushed screens draw above
 * the ones they cover and popped screens below. Kind 1 handles the outcome of a capture: it
 * consumes the pending file path, then hands a non-empty file on for scanning and sharing or
 * deletes it. Both public constructors fill the same untyped fields, and `invoke` casts them back
 * according to `kind`.
 */
package app.belveto

import android.content.Context
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.togetherWith
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.core.content.FileProvider
import androidx.navigation.NavBackStackEntry
import androidx.navigation.compose.ComposeNavigator
import app.collection.ShareSlots
import app.core.MainViewModel
import app.sessions.DeleteAction
import app.ui2.ChatViewModel
import app.ui2.triggerMediaScanCompat
import java.io.File

class PhotoShareAction : Function1<Any?, Any?> {
    /**
     * The meaning of each field depends on `kind`. For kind 0, `context` holds the `ShareSlots`,
     * `pendingPath` holds the in-progress flag and `titleState` holds the navigator.
     */
    val kind: Int
    val context: Any
    val pendingPath: MutableState<*>
    val titleState: Any
    val callback: Any
    val lookup: Any
    val shareCallback: Any
    val resultHolder: Any

    /**
     * Only the public constructors call this, so `kind` always agrees with what the fields hold.
     */
    private constructor(
        kind: Int,
        context: Any,
        pendingPath: MutableState<*>,
        titleState: Any,
        callback: Any,
        lookup: Any,
        shareCallback: Any,
        resultHolder: Any,
    ) {
        this.kind = kind
        this.context = context
        this.pendingPath = pendingPath
        this.titleState = titleState
        this.callback = callback
        this.lookup = lookup
        this.shareCallback = shareCallback
        this.resultHolder = resultHolder
    }

    /**
     * Kind 1 stores `mainViewModel` in `callback`, `chatViewModel` in `lookup`, `flag` in
     * `shareCallback` and `result` in `resultHolder`.
     */
    constructor(
        context: Context,
        pendingPath: MutableState<String?>,
        titleState: MutableState<String?>,
        mainViewModel: MainViewModel,
        chatViewModel: ChatViewModel,
        flag: MutableState<Boolean>,
        result: Function2<Any?, Any?, Any?>,
    ) :
        this(1, context, pendingPath, titleState, mainViewModel, chatViewModel, flag, result)

    /**
     * Kind 0 stores the arguments in swapped slots, which the casts in `invoke` must mirror.
     */
    constructor(
        lists: ShareSlots,
        composer: ComposeNavigator,
        callback: Function1<Any?, Any?>,
        lookup: Function1<Any?, Any?>,
        shareCallback: Function1<Any?, Any?>,
        resultHolder: State<*>,
        inProgress: MutableState<Boolean>,
    ) :
        this(0, lists, inProgress, composer, callback, lookup, shareCallback, resultHolder)

    override fun invoke(input: Any?): Any? = when (this.kind) {
        0 -> {
            val lists = this.context as ShareSlots
            val composer = this.titleState as ComposeNavigator
            val callback = this.callback as Function1<Any?, Any?>
            val lookup = this.lookup as Function1<Any?, Any?>
            val inProgress = this.pendingPath as MutableState<Boolean>
            val shareCallback = this.shareCallback as Function1<Any?, Any?>
            val resultHolder = this.resultHolder as State<*>
            val transitionScope = input as AnimatedContentTransitionScope<NavBackStackEntry>
            // Only an outgoing entry found in the `resultHolder` list is animated; any other entry
            // gets no enter or exit transition.
            if ((resultHolder.value as List<*>).contains(transitionScope.initialState)) {
                val entryRoute = transitionScope.initialState.id
                // An entry id seen for the first time starts at a z-index of 0, and that value is
                // stored for it.
                val existingIndex = lists.indexOf(entryRoute)
                val animationsStarted = if (existingIndex >= 0) {
                    lists.values[existingIndex]
                } else {
                    val started = 0f
                    lists.put(entryRoute, started)
                    started
                }

                // Moving to a different entry gives -1 on a pop or during an ongoing animation,
                // and +1 otherwise; staying on the same entry gives 0. From 2, a push gives 3 and
                // a pop gives 1.
                val delta = if (transitionScope.targetState.id != entryRoute) {
                    if (composer.isPop.value || inProgress.value) {
                        -1f
                    } else {
                        1f
                    }
                } else {
                    0f
                }

                // The new value is stored under the target id, so the next transition away from
                // that entry starts from it.
                val updatedCount = (animationsStarted + delta).also { count ->
                    lists.put(transitionScope.targetState.id, count)
                }

                // The third argument is the target content's z-index, and the size transform may
                // be null.
                ContentTransform(
                    callback(transitionScope) as EnterTransition,
                    lookup(transitionScope) as ExitTransition,
                    updatedCount,
                    shareCallback(transitionScope) as SizeTransform?,
                )
            } else {
                EnterTransition.None togetherWith ExitTransition.None
            }
        }

        else -> {
            val context = this.context as Context
            val pendingPath = this.pendingPath as MutableState<String?>
            val titleState = this.titleState as MutableState<String?>
            val mainViewModel = this.callback as MainViewModel
            val chatViewModel = this.lookup as ChatViewModel
            val flag = this.shareCallback as MutableState<Boolean>
            val result = this.resultHolder as Function2<Any?, Any?, Any?>
            val success = input as Boolean
            // The path is cleared before the file is handled, so a repeated callback finds nothing
            // to process.
            pendingPath.value?.let { path ->
                pendingPath.value = null
                val mediaFile = File(path)
                // All three checks must pass: the capture succeeded, the file exists and it is
                // non-empty.
                if (success && mediaFile.exists() && mediaFile.length() != 0L) {
                    // The authority is the package name plus ".files", and it must match a
                    // declared `FileProvider`.
                    val uri = FileProvider.getUriForFile(context, "${context.packageName}.files", mediaFile)
                    triggerMediaScanCompat(
                        mainViewModel,
                        context,
                        chatViewModel,
                        flag,
                        result,
                        listOf(uri),
                        titleState.value,
                        true,
                        DeleteAction(mediaFile, 1),
                    )
                } else {
                    // A failed or empty capture leaves no file behind; the branch returns Unit.
                    mediaFile.delete()
                }
            }
            Unit
        }
    }
}
