/*
 * Stores every argument of ChatScreenKt.ComposeVoiceInput and repeats that call when invoked with
 * a Composer, then returns Unit. The last four ints are flag words: changed, changed1 and changed2
 * each pass through ComposeUtils.updateChangedFlags, and defaultFlags passes through unchanged.
 * The fields, constructor and call all list the arguments in the callee's order, so a signature
 * change there must be made in all three places here.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import app.compose.ComposeUtils;
import app.core.ContentBundle;
import app.core.MainViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class StartEvent implements Function2 {
    public final MainViewModel viewModel;
    public final String inputText;
    public final Function1 onInputChange;
    public final boolean isRecording;
    public final boolean isSending;
    public final Function1 onSubmit;
    public final Function0 onCancel;
    public final String placeholder;
    /**
     * attachment is held as Object and passed on without a cast, so only the callee's parameter
     * type checks it.
     */
    public final Object attachment;
    public final String hint;
    public final Function0 onAttach;
    public final boolean showAttach;
    public final boolean showMic;
    public final String statusText;
    public final String errorText;
    public final int selectedIndex;
    public final boolean isExpanded;
    public final ChatViewModel chatViewModel;
    public final int maxLines;
    public final boolean isOffline;
    public final ContentBundle contentBundle;
    public final Function0 onMicStart;
    public final Function0 onMicStop;
    public final Function0 onDismiss;
    public final boolean autoFocus;
    public final String draftId;
    public final Function1 onFocusChange;
    public final Function1 onKeyEvent;
    /**
     * variant is an ordinary argument that comes just before the Composer; it is not a flag word.
     */
    public final int variant;
    /**
     * There are three changed words, and invoke sets the lowest bit only on the first one.
     */
    public final int changed;
    public final int changed1;
    public final int changed2;
    public final int defaultFlags;

    /**
     * Each argument maps to the field of the same name, in the same order, with no checks or
     * copying.
     */
    public StartEvent(MainViewModel viewModel, String inputText, Function1 onInputChange, boolean isRecording, boolean isSending, Function1 onSubmit, Function0 onCancel, String placeholder, Object attachment, String hint, Function0 onAttach, boolean showAttach, boolean showMic, String statusText, String errorText, int selectedIndex, boolean isExpanded, ChatViewModel chatViewModel, int maxLines, boolean isOffline, ContentBundle contentBundle, Function0 onMicStart, Function0 onMicStop, Function0 onDismiss, boolean autoFocus, String draftId, Function1 onFocusChange, Function1 onKeyEvent, int variant, int changed, int changed1, int changed2, int defaultFlags) {
        this.viewModel = viewModel;
        this.inputText = inputText;
        this.onInputChange = onInputChange;
        this.isRecording = isRecording;
        this.isSending = isSending;
        this.onSubmit = onSubmit;
        this.onCancel = onCancel;
        this.placeholder = placeholder;
        this.attachment = attachment;
        this.hint = hint;
        this.onAttach = onAttach;
        this.showAttach = showAttach;
        this.showMic = showMic;
        this.statusText = statusText;
        this.errorText = errorText;
        this.selectedIndex = selectedIndex;
        this.isExpanded = isExpanded;
        this.chatViewModel = chatViewModel;
        this.maxLines = maxLines;
        this.isOffline = isOffline;
        this.contentBundle = contentBundle;
        this.onMicStart = onMicStart;
        this.onMicStop = onMicStop;
        this.onDismiss = onDismiss;
        this.autoFocus = autoFocus;
        this.draftId = draftId;
        this.onFocusChange = onFocusChange;
        this.onKeyEvent = onKeyEvent;
        this.variant = variant;
        this.changed = changed;
        this.changed1 = changed1;
        this.changed2 = changed2;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The Integer argument is only null-checked, so a null there throws and its value is never
        // read.
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Only changed gets its lowest bit set, while changed1 and changed2 go to
        // updateChangedFlags as stored.
        int changedFlags = ComposeUtils.updateChangedFlags(this.changed | 1);
        int changedFlags1 = ComposeUtils.updateChangedFlags(this.changed1);
        int changedFlags2 = ComposeUtils.updateChangedFlags(this.changed2);
        // The Composer goes right after variant and before the three computed flag words and
        // defaultFlags.
        ChatScreenKt.ComposeVoiceInput(this.viewModel, this.inputText, this.onInputChange, this.isRecording, this.isSending, this.onSubmit, this.onCancel, this.placeholder, this.attachment, this.hint, this.onAttach, this.showAttach, this.showMic, this.statusText, this.errorText, this.selectedIndex, this.isExpanded, this.chatViewModel, this.maxLines, this.isOffline, this.contentBundle, this.onMicStart, this.onMicStop, this.onDismiss, this.autoFocus, this.draftId, this.onFocusChange, this.onKeyEvent, this.variant, composer, changedFlags, changedFlags1, changedFlags2, this.defaultFlags);
        return Unit.INSTANCE;
    }
}
