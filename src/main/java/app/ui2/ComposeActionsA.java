/*
 * Provides one two-argument callback whose behaviour is picked by variant, with every branch
 * sharing the single state holder given at construction. Variants 0 to 3 run as composable
 * content. Each remembers one ValueSetter bound to the state and hands it, together with a
 * per-variant spec, to l1.x3.l. Variant 4 draws a password visibility icon whose image and
 * description follow the boolean in the state. Any other variant takes two a4.k_2 bounds instead
 * of a composer and writes into the state a value built from where they overlap.
 */
package app.ui2;

public final class ComposeActionsA implements dk.e_2 {
    public final int variant;
    public final p1.t0_2 state;

    public ComposeActionsA(int variant, p1.t0_2 state) {
        this.variant = variant;
        this.state = state;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        // Every branch returns this same unit value, so callers never get a result to use.
        pj.b0_2 unit = pj.b0_2.a;
        final p1.t0_2 mutableState = this.state;
        switch (this.variant) {
            case 0: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) first;
                int changed = (Integer) second;
                // When the low two bits of changed equal 2, the first argument is false and
                // shouldExecute may skip the body. The else branch then calls skipToGroupEnd,
                // which keeps the composer's group structure balanced.
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    Object rememberedValue = composer.rememberedValue();
                    p1.e_2 composerEmpty = androidx.compose.runtime.Composer.Companion.getEmpty();
                    // A new ValueSetter is made and passed to n0 only when Q returns the androidx.compose.runtime.Composer.Companion.getEmpty()
                    // sentinel; otherwise whatever Q returned is used as is. Variants 0–3 differ
                    // only in the ValueSetter code (23, 21, 24, 20) and the spec given to l.
                    if (rememberedValue == composerEmpty) {
                        // This runs only on the first pass through this slot, and the result is
                        // stored with updateRememberedValue. Later recompositions read the same
                        // instance back, so l1.x3.l sees a stable object rather than a new one
                        // each time.
                        rememberedValue = new ValueSetter(23, mutableState);
                        composer.updateRememberedValue(rememberedValue);
                    }
                    // The cast to dk.a_2 relies on the remembered slot holding only what was
                    // stored above. The two trailing ints are passed through unchanged.
                    l1.x3.l((dk.a_2) rememberedValue, null, false, null, null, null, AiConsentScreenKt.spec70, composer, 805306374, 510);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 1: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) first;
                int changed = (Integer) second;
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    Object rememberedValue = composer.rememberedValue();
                    p1.e_2 composerEmpty = androidx.compose.runtime.Composer.Companion.getEmpty();
                    if (rememberedValue == composerEmpty) {
                        rememberedValue = new ValueSetter(21, mutableState);
                        composer.updateRememberedValue(rememberedValue);
                    }
                    l1.x3.l((dk.a_2) rememberedValue, null, false, null, null, null, AiConsentScreenKt.spec68, composer, 805306374, 510);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 2: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) first;
                int changed = (Integer) second;
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    Object rememberedValue = composer.rememberedValue();
                    p1.e_2 composerEmpty = androidx.compose.runtime.Composer.Companion.getEmpty();
                    if (rememberedValue == composerEmpty) {
                        rememberedValue = new ValueSetter(24, mutableState);
                        composer.updateRememberedValue(rememberedValue);
                    }
                    l1.x3.l((dk.a_2) rememberedValue, null, false, null, null, null, AiConsentScreenKt.singletonM, composer, 805306374, 510);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 3: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) first;
                int changed = (Integer) second;
                if (composer.shouldExecute((changed & 3) != 2, 1 & changed)) {
                    Object rememberedValue = composer.rememberedValue();
                    p1.e_2 composerEmpty = androidx.compose.runtime.Composer.Companion.getEmpty();
                    if (rememberedValue == composerEmpty) {
                        rememberedValue = new ValueSetter(20, mutableState);
                        composer.updateRememberedValue(rememberedValue);
                    }
                    l1.x3.l((dk.a_2) rememberedValue, null, false, null, null, null, AiConsentScreenKt.spec59, composer, 805306374, 510);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 4: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) first;
                int changed = (Integer) second;
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    // The state is read twice, once for the icon and once for the description, so
                    // both always follow the same value. True gives HidePasswordIcon with "Hide
                    // password", and false gives ShowPasswordIcon with "Show password". The state
                    // must hold a Boolean, because null fails at the unboxing.
                    l1.i1_2.b(((Boolean) mutableState.getValue()).booleanValue() ? (q2.f_2) ChatIconDefaults.HidePasswordIcon.getValue()
                            : (q2.f_2) ChatIconDefaults.ShowPasswordIcon.getValue(),
                            ((Boolean) mutableState.getValue()).booleanValue() ? "Hide password" : "Show password",
                            p0.g2_2.m(d2.o_2.a, 20), AgentUiKt.getSecondaryTextColor(composer), composer, 384, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            default: {
                a4.k_2 outer = (a4.k_2) first;
                a4.k_2 inner = (a4.k_2) second;
                float spacing = l1.x1_2.a;
                int innerLeft = inner.a;
                int innerBottom = inner.d;
                int innerRight = inner.c;
                int innerTop = inner.b;
                int outerRight = outer.c;
                int outerTop = outer.b;
                int outerBottom = outer.d;
                int outerLeft = outer.a;
                // Position of the overlap's centre relative to the inner bounds, per axis
                float fractionX = innerLeft >= outerRight ? 0.0f
                        : innerRight <= outerLeft ? 1.0f
                        : inner.d() != 0 ? (float) ((Math.min(outer.c, innerRight) + Math.max(outerLeft, innerLeft)) / 2 - innerLeft) / inner.d()
                        : 0.0f;
                // The vertical axis follows the same rule, comparing innerTop and innerBottom with
                // outerTop and outerBottom and dividing by inner.b().
                float fractionY = innerTop >= outerBottom ? 0.0f
                        : innerBottom <= outerTop ? 1.0f
                        : inner.b() != 0 ? (float) ((Math.min(outerBottom, innerBottom) + Math.max(outerTop, innerTop)) / 2 - innerTop) / inner.b()
                        : 0.0f;
                // A new object is written on every call.
                mutableState.setValue(new k2.r0_2(k2.z.h(fractionX, fractionY)));
                return unit;
            }
        }
    }
}
