/*
 * Calls AppSettings.renderSection again with the stored item, modifier and click handler, and uses
 * a fixed changed mask in place of the incoming one.
 */
package app.ui2;

import app.model2.FamilyTrail;

// Recomposition entry that calls AppSettings.renderSection again with the
// captured arguments.
public final class SettingsSectionCallback implements dk.e_2 {

    /**
     * Only 0 and any other value are told apart, and both lead to the same call.
     */
    public final int kind;

    public final FamilyTrail item;

    public final d2.r_2 modifier;

    public final dk.a_2 onClick;

    public SettingsSectionCallback(FamilyTrail item, d2.r_2 modifier,
            dk.a_2 onClick, int changedFlags, int kind) {
        this.kind = kind;
        this.item = item;
        this.modifier = modifier;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object compartment, Object $changed) {
        switch (kind) {
            default:
                androidx.compose.runtime.Composer c0 = (androidx.compose.runtime.Composer) compartment;
                ((Integer) $changed).intValue();
                // Every kind passes androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(385) regardless of the incoming changed value. The
                // default branch and case 0 make the same call.
                int updatedFlags0 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(385);
                // 385 is 256 + 128 + 1, so bit 0 (the force bit) is already set before
                // updateChangedFlags runs.
                AppSettings.renderSection(this.item, this.modifier, this.onClick, c0, updatedFlags0);
                break;
            case 0:

                androidx.compose.runtime.Composer c1 = (androidx.compose.runtime.Composer) compartment;
                ((Integer) $changed).intValue();
                int updatedFlags1 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(385);
                AppSettings.renderSection(this.item, this.modifier, this.onClick, c1, updatedFlags1);
                break;
        }

        // Both branches fall through to this single return of pj.b0_2.a.
        return pj.b0_2.a;
    }
}
