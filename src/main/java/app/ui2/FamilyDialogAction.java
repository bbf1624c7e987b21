/*
 * Composable lambda with two shapes chosen by its constructor. The first constructor re-invokes
 * ContextUtils.familyRow with a name, family id, modifier and ChatInputState. The second holds a
 * MainViewModel, an onDone callback and a MutableState, and for kind 0 or 1 draws a confirm text
 * button. That button's click is a remembered FamilyAction and its content is a GroupActionButton2
 * for the family id. Kind 0 uses the leave confirmation tag with FamilyAction kind 2; kind 1 uses
 * the dissolve tag with FamilyAction kind 3.
 */
package app.ui2;

import app.background.StringLookup;
import app.compose.ComposeUtils;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Composer.Companion;
import androidx.compose.runtime.MutableState;
import app.core.MainViewModel;
import app.flow.ChatSurface;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import app.lambdas.ChatInputState;
import kotlin.Unit;
import app.modifier.FillSize;
import androidx.compose.ui.Modifier;

public final class FamilyDialogAction implements Function2 {

    public final int kind;

    /**
     * The second constructor stores a MainViewModel here, a Function0 in scope and a MutableState
     * in state; kinds 0 and 1 cast them back to those types.
     */
    public final Object familyName;
    public final Object scope;
    public final Object state;
    public final long familyId;

    /**
     * This constructor always sets kind 2, which falls to the default branch. There familyName,
     * scope and state are read as String, Modifier and ChatInputState.
     */
    public FamilyDialogAction(final String familyName, final long familyId, final Modifier scope, final ChatInputState state, final int flags) {
        this.kind = 2;
        this.familyName = familyName;
        this.familyId = familyId;
        this.scope = scope;
        this.state = state;
    }

    public FamilyDialogAction(final MainViewModel familyName, final Function0 scope, final MutableState state, final long familyId, final int kind) {
        this.kind = kind;
        this.familyName = familyName;
        this.scope = scope;
        this.state = state;
        this.familyId = familyId;
    }

    @Override
    public final Object invoke(final Object composerArg, final Object flagsArg) {
        switch (this.kind) {
            default : {
                final Composer composer = (Composer) composerArg;
                ((Integer) flagsArg).intValue();
                final String name = (String) this.familyName;
                final Modifier modifier = (Modifier) this.scope;
                final ChatInputState content = (ChatInputState) this.state;
                // A fixed changed value is passed here, not one stored on the object.
                final int changed = ComposeUtils.updateChangedFlags(3079);
                ContextUtils.familyRow(name, this.familyId, modifier, content, composer, changed);
                break;
            }
            case 1 : {
                final MainViewModel viewModel = (MainViewModel) this.familyName;
                final Function0 onDone = (Function0) this.scope;
                final MutableState dialogState = (MutableState) this.state;
                final Composer composer = (Composer) composerArg;
                final int flags = (Integer) flagsArg;
                // The first argument is true unless the low two flag bits are exactly 2; when it
                // is false and the composer allows skipping, the body is skipped and the group
                // jumps to its end.
                if (composer.shouldExecute((flags & 0x3) != 0x2, flags & 0x1)) {
                    // The non-short-circuit | makes both checks run, since each one records its
                    // argument in the composer for the next comparison.
                    final boolean invalid = composer.changedInstance(viewModel) | composer.changed(onDone);
                    Object onConfirm = composer.rememberedValue();
                    // The FamilyAction is rebuilt when viewModel or onDone changed or nothing was
                    // remembered yet (EMPTY). dialogState is not compared, so a remembered action
                    // keeps the dialogState it was built with until one of the other two changes.
                    if (invalid || onConfirm == Companion.EMPTY) {
                        onConfirm = new FamilyAction(viewModel, onDone, dialogState, 3);
                        composer.updateRememberedValue(onConfirm);
                    }
                    ChatSurface.textButton((Function0) onConfirm, StringLookup.withTag(FillSize.INSTANCE, "family.dissolve.confirm"), false, null, null, null, ComposableLambdaKt.composableLambda(-809968805, new GroupActionButton2(this.familyId, 1), composer), composer, 805306416, 508);
                }
                else {
                    composer.skipToGroupEnd();
                }
                break;
            }
            case 0 : {
                final MainViewModel viewModel = (MainViewModel) this.familyName;
                final Function0 onDone = (Function0) this.scope;
                final MutableState dialogState = (MutableState) this.state;
                final Composer composer = (Composer) composerArg;
                final int flags = (Integer) flagsArg;
                // Same skip and remember steps as kind 1; only the FamilyAction kind, the text tag
                // and the GroupActionButton2 kind differ.
                if (composer.shouldExecute((flags & 0x3) != 0x2, flags & 0x1)) {
                    final boolean invalid = composer.changedInstance(viewModel) | composer.changed(onDone);
                    Object onConfirm = composer.rememberedValue();
                    if (invalid || onConfirm == Companion.EMPTY) {
                        onConfirm = new FamilyAction(viewModel, onDone, dialogState, 2);
                        composer.updateRememberedValue(onConfirm);
                    }
                    ChatSurface.textButton((Function0) onConfirm, StringLookup.withTag(FillSize.INSTANCE, "family.leave.confirm"), false, null, null, null, ComposableLambdaKt.composableLambda(1883832444, new GroupActionButton2(this.familyId, 0), composer), composer, 805306416, 508);
                }
                else {
                    composer.skipToGroupEnd();
                }
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
