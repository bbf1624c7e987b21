/*
 * Holds captured arguments for four composable bodies and runs one of them when invoked with a
 * composer and changed flags. Each constructor fixes onClose: 0 and 1 show AiConsentScreen, 2
 * shows the share send button, and 3 shows ChatFormatter.InputField. The Object fields are cast
 * back to the types each branch expects, so fields set by one constructor fit only that
 * constructor's branch. Branches 0 and 2 keep their click action in the composer's remembered slot
 * and may skip; branches 1 and 3 always call through with flags built by updateChangedFlags.
 */
package app.ui2;

import app.core.MainViewModel;
import app.model2.Gadget;

public final class ShareActionContent implements kotlin.jvm.functions.Function2 {
    public final boolean event;
    public final String key;
    public final int onClose;
    public final Object onClosed;
    public final Object onKey;
    public final Object onOpen;
    public final Object value;

    /**
     * Sets onClose to 2, the send-button branch. value must hold a MutableState whose value is a
     * String, because branch 2 casts it that way.
     */
    public ShareActionContent(kotlin.jvm.functions.Function0 onOpen, Gadget onClosed, MainViewModel onKey, String key, androidx.compose.runtime.MutableState value, boolean event) {
        this.onClose = 2;
        this.event = event;
        this.value = value;
        this.onKey = onKey;
        this.onClosed = onClosed;
        this.key = key;
        this.onOpen = onOpen;
    }

    @Override
    public Object invoke(Object $composer0, Object $force) {
        switch (this.onClose) {
            case 0: {
                ConsentState onKey = (ConsentState) this.onKey;
                kotlin.jvm.functions.Function0 onOpen = (kotlin.jvm.functions.Function0) this.onOpen;
                kotlin.jvm.functions.Function0 onClosed = (kotlin.jvm.functions.Function0) this.onClosed;
                androidx.compose.runtime.MutableState value = (androidx.compose.runtime.MutableState) this.value;
                androidx.compose.runtime.Composer $composer = (androidx.compose.runtime.Composer) $composer0;
                int $changed = (Integer) $force;
                // When the low two bits of $changed equal 2 and nothing forces a run, the composer
                // may skip the body. skipToGroupEnd then keeps the group structure in step.
                if ($composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
                    boolean changed = $composer.changed(value);
                    Object remembered = $composer.rememberedValue();
                    // d1.i_2 is rebuilt only when value changed or Q returns androidx.compose.runtime.Composer.Companion.getEmpty(). Otherwise
                    // the stored instance is reused.
                    if (changed || remembered == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                        remembered = new d1.i_2(18, value);
                        $composer.updateRememberedValue(remembered);
                    }
                    // Passes 0 as the changed flags, leaving AiConsentScreen to compare its own
                    // inputs.
                    AiConsentScreenKt.AiConsentScreen(onKey, onOpen, onClosed, (kotlin.jvm.functions.Function0) remembered, this.key, this.event, $composer, 0);
                } else {
                    $composer.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                // Unlike branch 0, value here is already the callback, so nothing is remembered.
                ConsentState onKey = (ConsentState) this.onKey;
                kotlin.jvm.functions.Function0 onOpen = (kotlin.jvm.functions.Function0) this.onOpen;
                kotlin.jvm.functions.Function0 onClosed = (kotlin.jvm.functions.Function0) this.onClosed;
                kotlin.jvm.functions.Function0 value = (kotlin.jvm.functions.Function0) this.value;
                androidx.compose.runtime.Composer $composer = (androidx.compose.runtime.Composer) $composer0;
                ((Integer) $force).intValue();
                // updateChangedFlags(1) sets the force bit, so AiConsentScreen runs even when its
                // inputs are unchanged.
                AiConsentScreenKt.AiConsentScreen(onKey, onOpen, onClosed, value, this.key, this.event, $composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1));
                // break falls through to the shared Unit return after the switch.
                break;
            }
            case 2: {
                androidx.compose.runtime.MutableState value = (androidx.compose.runtime.MutableState) this.value;
                MainViewModel onKey = (MainViewModel) this.onKey;
                Gadget onClosed = (Gadget) this.onClosed;
                kotlin.jvm.functions.Function0 onOpen = (kotlin.jvm.functions.Function0) this.onOpen;
                androidx.compose.runtime.Composer $composer = (androidx.compose.runtime.Composer) $composer0;
                int $changed = (Integer) $force;
                if ($composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
                    // The button is enabled only when blank is false and event is false. For
                    // example, with event true it stays disabled whatever text value holds.
                    boolean blank = lk.m_2.D0((String) value.getValue());
                    boolean event = this.event;
                    boolean enabled = !blank && !event;
                    androidx.compose.ui.Modifier modifier = e3.j0_2.t(androidx.compose.ui.Modifier.Companion, "gadget.share.send");
                    // changed compares value and event by equality, while changedInstance compares
                    // the view model and gadget by reference.
                    boolean changed = $composer.changed(value) | $composer.changed(event) | $composer.changedInstance(onKey) | $composer.changedInstance(onClosed);
                    String key = this.key;
                    boolean changedAny = changed | $composer.changed(key) | $composer.changed(onOpen);
                    Object remembered = $composer.rememberedValue();
                    // The action is rebuilt when any of value, event, onKey, onClosed, key or
                    // onOpen changed, or when Q returns androidx.compose.runtime.Composer.Companion.getEmpty().
                    if (changedAny || remembered == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                        // The new action captures the same six values that were checked above. If
                        // it captured one that was not checked, the action could hold a stale
                        // value.
                        remembered = new ShareGadgetSendAction(onOpen, onClosed, onKey, key, value, event);
                        $composer.updateRememberedValue(remembered);
                    }
                    l1.x3.l((kotlin.jvm.functions.Function0) (jk.e_2) remembered, modifier, enabled, null, null, null, ApplicationSettings.sendContent, $composer, 805306416, 504);
                } else {
                    $composer.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            }
            default: {
                // Reached for onClose 3, which only the last constructor sets.
                kotlin.jvm.functions.Function1 onKey = (kotlin.jvm.functions.Function1) this.onKey;
                androidx.compose.ui.Modifier onOpen = (androidx.compose.ui.Modifier) this.onOpen;
                y0.q0_2 onClosed = (y0.q0_2) this.onClosed;
                t3.e0_2 value = (t3.e0_2) this.value;
                androidx.compose.runtime.Composer $composer = (androidx.compose.runtime.Composer) $composer0;
                ((Integer) $force).intValue();
                // Fixed flags go through updateChangedFlags in place of the caller's $force, which
                // is only unboxed.
                ChatFormatter.InputField(this.key, onKey, onOpen, this.event, onClosed, value, $composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(221617));
                break;
            }
        }
        return kotlin.Unit.INSTANCE;
    }

    /**
     * Sets onClose to 1, where value is already a Function0. The trailing int is not stored.
     */
    public ShareActionContent(ConsentState onKey, kotlin.jvm.functions.Function0 onOpen, kotlin.jvm.functions.Function0 onClosed, kotlin.jvm.functions.Function0 value, String key, boolean event, int i) {
        this.onClose = 1;
        this.onKey = onKey;
        this.onOpen = onOpen;
        this.onClosed = onClosed;
        this.value = value;
        this.key = key;
        this.event = event;
    }

    /**
     * Sets onClose to 0, where value is a MutableState that branch 0 wraps in a remembered
     * callback.
     */
    public ShareActionContent(ConsentState onKey, kotlin.jvm.functions.Function0 onOpen, kotlin.jvm.functions.Function0 onClosed, androidx.compose.runtime.MutableState value, String key, boolean event) {
        this.onClose = 0;
        this.onKey = onKey;
        this.onOpen = onOpen;
        this.onClosed = onClosed;
        this.value = value;
        this.key = key;
        this.event = event;
    }

    /**
     * Sets onClose to 3, which the default branch handles. The trailing int is not stored.
     */
    public ShareActionContent(String key, kotlin.jvm.functions.Function1 onKey, androidx.compose.ui.Modifier onOpen, boolean event, y0.q0_2 onClosed, t3.e0_2 value, int i) {
        this.onClose = 3;
        this.key = key;
        this.onKey = onKey;
        this.onOpen = onOpen;
        this.event = event;
        this.onClosed = onClosed;
        this.value = value;
    }
}
