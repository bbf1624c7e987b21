/*
 * Acts as a composable lambda that Compose invokes with a Composer and an integer of changed
 * flags. It draws one of several UI pieces, chosen by kind, and passes along the captured enabled
 * flag and content. The two narrower constructors fix the kind for their content type, while the
 * general one trusts its caller to pair kind and content. Kind 3 also remembers a click action
 * across recompositions and shows a surface only for drafts with more than one item.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import app.compose.ComposeUtils;
import androidx.compose.runtime.Composer.Companion;
import androidx.compose.runtime.MutableState;
import app.core.AuthGateway;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import app.flow.ChatSurface;
import app.input.ChatInputState;
import kotlin.Unit;
import app.model2.DraftContent;
import androidx.compose.ui.Modifier;
import app.support.TextUtils2;

/**
 * content holds a different type per kind. Kind 0 holds an Function0, 1 an AuthGateway, 2 a
 * Modifier, 3 a MutableState of DraftContent, and any other kind a Function2. A mismatched
 * pairing fails with ClassCastException in invoke.
 */
public final class ContentWrapper implements Function2 {
    public final int kind;
    public final int changed;
    public final Object content;
    public final boolean enabled;

    /**
     * The caller must choose the kind so that the content object matches the cast that invoke
     * performs for that kind.
     */
    public ContentWrapper(int changed, int kind, Object content, boolean enabled) {
        this.kind = kind;
        this.changed = changed;
        this.content = content;
        this.enabled = enabled;
    }

    public ContentWrapper(int changed, MutableState content, boolean enabled) {
        this.kind = 3;
        this.content = content;
        this.changed = changed;
        this.enabled = enabled;
    }

    public ContentWrapper(AuthGateway content, boolean enabled, int changed) {
        this.kind = 1;
        this.content = content;
        this.enabled = enabled;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int kind = this.kind;
        // The lowest bit is set on the captured flags before they are passed on, and the same
        // value is used by every kind except 3, which reads its own flags from p2.
        int changedFlags = ComposeUtils.updateChangedFlags(this.changed | 1);
        Unit unit = Unit.INSTANCE;
        switch (kind) {
            case 0:
                ActionControls.ActionButton(this.enabled, (Function0) this.content, (Composer) p1, changedFlags);
                return unit;
            case 1:
                AppSettings.showSignIn((AuthGateway) this.content, this.enabled, (Composer) p1, changedFlags);
                return unit;
            case 2:
                AppSettings.showModifier(this.enabled, (Modifier) this.content, (Composer) p1, changedFlags);
                return unit;
            case 3:
                MutableState attachments = (MutableState) this.content;
                Composer composer = (Composer) p1;
                // p2 carries the flags Compose passed to this lambda. shouldExecute then decides
                // whether this body runs or the group is skipped unchanged.
                int flags = (Integer) p2;
                if (composer.shouldExecute((flags & 3) != 2, flags & 1)) {
                    // Only drafts with at least two items get the surface. For example, a draft
                    // with one item falls through to the empty group below.
                    if (((DraftContent) attachments.getValue()).items.size() > 1) {
                        composer.startReplaceableGroup(-35063131);
                        boolean attachmentsChanged = composer.changed(attachments);
                        int changed = this.changed;
                        // The remembered ListEditAction is rebuilt whenever the state object or
                        // the captured changed value differs from the last composition, so the
                        // click handler never holds a stale pair.
                        boolean invalid = attachmentsChanged | composer.changed(changed);
                        Object rememberedValue = composer.rememberedValue();
                        // Companion.empty means nothing has been remembered yet, as on first
                        // composition.
                        if (invalid || rememberedValue == Companion.empty) {
                            rememberedValue = new ListEditAction(attachments, changed, 2);
                            composer.updateRememberedValue(rememberedValue);
                        }
                        Function0 onClick = (Function0) rememberedValue;
                        ChatInputState spec = AiConsentScreenKt.spec88;
                        // The remembered action becomes the surface's click handler, and the
                        // captured enabled flag controls whether the surface responds.
                        ChatSurface.Surface(onClick, null, this.enabled, null, null, spec, composer, 1572864, 58);
                        composer.endReplaceGroup();
                    } else {
                        // The empty group, with its own key, keeps the group structure matched
                        // between the two branches when the item count crosses the threshold.
                        composer.startReplaceableGroup(-1086706238);
                        composer.endReplaceGroup();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            default:
                // Every kind above 3 lands here and passes the content to BackHandlerEffect as a
                // Function2.
                TextUtils2.BackHandlerEffect(ComposeUtils.updateChangedFlags(this.changed | 1), (Function2) this.content, (Composer) p1, this.enabled);
                return unit;
        }
    }
}
