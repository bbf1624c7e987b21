/*
 * Closes the form's dialogs and then refreshes the view model. FormComponents.resetDialogs
 * receives the view model, the coroutine scope and five MutableState holders, and
 * MainViewModel.refresh then runs on the same view model. Kind 0 and every other kind run the same
 * two steps.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import app.core.MainViewModel;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class DeferredRefresh implements Function0 {

    public final int kind;

    public final MainViewModel scope;
    /**
     * Coroutine scope passed straight through to resetDialogs; it is not used directly here.
     */
    public final CoroutineScope owner;
    /**
     * These five state holders reach resetDialogs in this fixed order, matching the constructor's
     * order, so swapping two arguments at a call site still compiles but hands the wrong state to
     * each slot.
     */
    public final MutableState onConfirm;
    public final MutableState onCancel;
    public final MutableState onDismiss;
    public final MutableState onSave;
    public final MutableState onReset;

    public DeferredRefresh(final MainViewModel scope, final CoroutineScope owner, final MutableState onConfirm, final MutableState onCancel, final MutableState onDismiss, final MutableState onSave, final MutableState onReset, final int kind) {
        this.kind = kind;
        this.scope = scope;
        this.owner = owner;
        this.onConfirm = onConfirm;
        this.onCancel = onCancel;
        this.onDismiss = onDismiss;
        this.onSave = onSave;
        this.onReset = onReset;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            default : {
                final MainViewModel viewModel = this.scope;
                FormComponents.resetDialogs(viewModel, this.owner, this.onConfirm, this.onCancel, this.onDismiss, this.onSave, this.onReset);
                // Called only after resetDialogs has returned, on the same view model instance.
                MainViewModel.refresh(viewModel);
                break;
            }
            case 0 : {
                final MainViewModel viewModel = this.scope;
                FormComponents.resetDialogs(viewModel, this.owner, this.onConfirm, this.onCancel, this.onDismiss, this.onSave, this.onReset);
                MainViewModel.refresh(viewModel);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
