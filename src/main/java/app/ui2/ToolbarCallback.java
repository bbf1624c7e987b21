/*
 * Calls AppSettings.renderProfileStep again with the stored controller and action, using the
 * stored index as the changed mask with bit 0 forced. Kind 0, kind 1 and every other value run the
 * same three steps, so kind does not change the result.
 */
package app.ui2;

import app.photos.PhotoProfileController;

// Recomposition entry that calls AppSettings.renderProfileStep again with the
// captured arguments.
public final class ToolbarCallback
        implements dk.e_2 {

    public final int kind;

    public final PhotoProfileController item;

    public final dk.f_2 onAction;

    /**
     * Feeds the changed mask in invoke; an index of 8 reaches renderProfileStep as
     * updateChangedFlags(9).
     */
    public final int index;

    public ToolbarCallback(PhotoProfileController item,
                           dk.f_2 onAction, int index, int kind) {
        this.kind = kind;
        this.item = item;
        this.onAction = onAction;
        this.index = index;
    }

    @Override
    public final Object invoke(Object compartment, Object $changed) {
        // All three branches are identical, so adding a kind that behaves differently means
        // changing only its own case.
        switch (kind) {
            case 0:
                androidx.compose.runtime.Composer c0 = (androidx.compose.runtime.Composer) compartment;
                ((Integer) $changed).intValue();

                // ORing in 1 sets the force bit, and an index that already has bit 0 set, such as
                // 3, is left as it is.
                int flags0 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(
                        this.index | 1);
                AppSettings.renderProfileStep(
                        this.item, this.onAction, c0,
                        flags0);
                break;

            case 1:
                androidx.compose.runtime.Composer c1 = (androidx.compose.runtime.Composer) compartment;
                ((Integer) $changed).intValue();

                int flags1 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(
                        this.index | 1);
                AppSettings.renderProfileStep(
                        this.item, this.onAction, c1,
                        flags1);
                break;

            default:
                androidx.compose.runtime.Composer c2 = (androidx.compose.runtime.Composer) compartment;
                ((Integer) $changed).intValue();

                int flags2 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(
                        this.index | 1);
                AppSettings.renderProfileStep(
                        this.item, this.onAction, c2,
                        flags2);
                break;
        }

        return pj.b0_2.a;
    }
}
