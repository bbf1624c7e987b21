/*
 * Runs one of seven composable bodies around a single captured content value, label, with onClose
 * choosing the body. Cases 0 and 2 emit a layout node and let label fill it. Cases 1 and 5 hand
 * label on directly. Cases 0, 1, 2 and 5 skip when the composer allows, while 3, 4 and the default
 * ignore the incoming flags and always call through with fixed values built by updateChangedFlags.
 */
package app.ui2;

public final class ShareCardContent implements dk.e_2 {
    public final int onClose;
    public final x1.d_2 label;

    public ShareCardContent(x1.d_2 chatInputState, int i) {
        // This constructor selects case 3 whatever i is.
        this.onClose = 3;
        float value = l1.j_2.a;
        float value2 = l1.j_2.a;
        this.label = chatInputState;
    }

    @Override
    public Object invoke(Object $composer0, Object $force) {
        // Shared values are read once before the switch, and each case uses only those it needs.
        int onClose = this.onClose;
        p0.y_2 columnScope = p0.y_2.a;
        d2.o_2 base = d2.o_2.a;
        pj.b0_2 unit = pj.b0_2.a;
        x1.d_2 label = this.label;
        switch (onClose) {
            case 0: {
                androidx.compose.runtime.Composer $composer = (androidx.compose.runtime.Composer) $composer0;
                int $changed = (Integer) $force;
                if ($composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
                    // Case 2 below repeats this setup with 16 in place of 4, p0.k_2.g(12) in place
                    // of p0.k_2.c, and flags 6 in place of 0.
                    d2.r_2 padded = p0.f_2.D(base, 4);
                    p0.x_2 column = p0.w_2.a(p0.k_2.c, d2.c_2.B, $composer, 0);
                    int compositeKeyHash = Long.hashCode($composer.getCompositeKeyHashCode());
                    p1.i1_2 localMap = $composer.getCurrentCompositionLocalMap();
                    d2.r_2 modifier = d2.a_2.c(padded, $composer);
                    d3.h_2.e_3.getClass();
                    d3.f_2 factory = d3.g_2.b;
                    $composer.startReusableNode();
                    if ($composer.getInserting()) {
                        $composer.createNode(factory);
                    } else {
                        $composer.useNode();
                    }
                    p1.q_2.M(d3.g_2.f, column, $composer);
                    p1.q_2.M(d3.g_2.e, localMap, $composer);
                    p1.q_2.A($composer, compositeKeyHash, d3.g_2.g);
                    p1.q_2.I($composer, d3.g_2.h);
                    p1.q_2.M(d3.g_2.d, modifier, $composer);
                    // label receives the column scope, so its content goes inside the node opened
                    // above. endNode must come after it.
                    label.b(columnScope, $composer, 6);
                    $composer.endNode();
                } else {
                    $composer.skipToGroupEnd();
                }
                return unit;
            }
            case 1: {
                androidx.compose.runtime.Composer $composer = (androidx.compose.runtime.Composer) $composer0;
                int $changed = (Integer) $force;
                if ($composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
                    // Unlike cases 0 and 2, no node is emitted here, and ContentFrame gets label
                    // with flags 0.
                    ContentFrameKt.ContentFrame(label, $composer, 0);
                } else {
                    $composer.skipToGroupEnd();
                }
                return unit;
            }
            case 2: {
                androidx.compose.runtime.Composer $composer = (androidx.compose.runtime.Composer) $composer0;
                int $changed = (Integer) $force;
                if ($composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
                    d2.r_2 padded = p0.f_2.D(base, 16);
                    p0.x_2 column = p0.w_2.a(p0.k_2.g(12), d2.c_2.B, $composer, 6);
                    int compositeKeyHash = Long.hashCode($composer.getCompositeKeyHashCode());
                    p1.i1_2 localMap = $composer.getCurrentCompositionLocalMap();
                    d2.r_2 modifier = d2.a_2.c(padded, $composer);
                    d3.h_2.e_3.getClass();
                    d3.f_2 factory = d3.g_2.b;
                    $composer.startReusableNode();
                    if ($composer.getInserting()) {
                        $composer.createNode(factory);
                    } else {
                        $composer.useNode();
                    }
                    p1.q_2.M(d3.g_2.f, column, $composer);
                    p1.q_2.M(d3.g_2.e, localMap, $composer);
                    p1.q_2.A($composer, compositeKeyHash, d3.g_2.g);
                    p1.q_2.I($composer, d3.g_2.h);
                    p1.q_2.M(d3.g_2.d, modifier, $composer);
                    label.b(columnScope, $composer, 6);
                    $composer.endNode();
                } else {
                    $composer.skipToGroupEnd();
                }
                return unit;
            }
            case 3: {
                float value = l1.j_2.a;
                float value2 = l1.j_2.a;
                androidx.compose.runtime.Composer $composer = (androidx.compose.runtime.Composer) $composer0;
                ((Integer) $force).intValue();
                // Case 3 always calls l1.j_2.b with fixed flags, so the composer's skip decision
                // plays no part.
                l1.j_2.b(label, $composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(439));
                return unit;
            }
            case 4: {
                androidx.compose.runtime.Composer $composer = (androidx.compose.runtime.Composer) $composer0;
                ((Integer) $force).intValue();
                // Like case 3, this always calls through, here with the constant 55.
                l1.n4_2.a(label, $composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(55));
                return unit;
            }
            case 5: {
                androidx.compose.runtime.Composer $composer = (androidx.compose.runtime.Composer) $composer0;
                int $changed = (Integer) $force;
                if ($composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
                    // Case 5 gives label the scope p0.r0_2.a instead of the column scope used in
                    // cases 0 and 2.
                    label.b(p0.r0_2.a, $composer, 6);
                } else {
                    $composer.skipToGroupEnd();
                }
                return unit;
            }
            // Any onClose outside 0 to 5 ends here, including negative values.
            default: {
                androidx.compose.runtime.Composer $composer = (androidx.compose.runtime.Composer) $composer0;
                ((Integer) $force).intValue();
                t0.l_2.c(label, $composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(7));
                return unit;
            }
        }
    }

    /**
     * The byte parameter only tells this signature apart. onClose takes i as given, so a value
     * outside 0 to 5 lands in the default case.
     */
    public ShareCardContent(x1.d_2 chatInputState, int i, byte $changed) {
        this.onClose = i;
        this.label = chatInputState;
    }

    /**
     * Here the third argument c picks the case, and i is not stored.
     */
    public ShareCardContent(x1.d_2 chatInputState, int i, int c) {
        this.onClose = c;
        this.label = chatInputState;
    }
}
