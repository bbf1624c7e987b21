/*
 * Composable content with two layouts chosen by kind. Kind 0 passes the "Clear browser data" text
 * and the timestamp to l1.f6_2.b. Any other kind passes ChatIconDefaults.clearDataIcon() and the
 * timestamp to l1.i1_2.b. Both share the same skip handling.
 */
package app.ui2;

public final class ClearBrowserDataContent implements dk.e_2 {
    public final long timestamp;
    public final int kind;

    public ClearBrowserDataContent(long timestamp, int kind) {
        this.kind = kind;
        this.timestamp = timestamp;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                int changed = ((Integer) changedArg).intValue();
                // The body is skipped only when the low two bits of changed equal 2 and the
                // composer allows skipping. For example, changed = 2 may skip, while changed = 3
                // always runs. skipToGroupEnd keeps the group structure in step when the body is
                // skipped.
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    l1.f6_2.b("Clear browser data", null, this.timestamp, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262138);
                } else {
                    composer.skipToGroupEnd();
                }
                return pj.b0_2.a;
            }
            default: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                int changed = ((Integer) changedArg).intValue();
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    l1.i1_2.b(ChatIconDefaults.clearDataIcon(), null, p0.g2_2.m(d2.o_2.a, 18), this.timestamp, composer, 432, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return pj.b0_2.a;
            }
        }
    }
}
