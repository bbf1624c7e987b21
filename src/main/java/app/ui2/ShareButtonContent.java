/*
 * Emits one layout node that holds an optional indicator icon and a text label driven by a share
 * task's state. The node is started, created on first insertion or reused later, given its layout,
 * locals, key hash and modifier, filled with children, and then closed. The label prefers the
 * task's starting and stopping states over inProgress.
 */
package app.ui2;

import app.rewind.EchoRecordingState;

public final class ShareButtonContent implements kotlin.jvm.functions.Function2 {
    public final boolean inProgress;
    public final EchoRecordingState shareTask;
    public final boolean showIndicator;

    public ShareButtonContent(boolean inProgress, boolean showIndicator, EchoRecordingState shareTask) {
        this.inProgress = inProgress;
        this.showIndicator = showIndicator;
        this.shareTask = shareTask;
    }

    @Override
    public Object invoke(Object $composer0, Object $force) {
        androidx.compose.runtime.Composer $composer = (androidx.compose.runtime.Composer) $composer0;
        int $changed = ((Integer) $force).intValue();
        // When the composer allows a skip, nothing below runs and the node from the last
        // composition stays as it is.
        if (!$composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
            $composer.skipToGroupEnd();
        } else {
            d2.o_2 base = androidx.compose.ui.Modifier.Companion;
            androidx.compose.ui.Modifier onBtn = p0.f_2.F(base, 16, 0.0F, 2);
            d2.i_2 alignment = d2.c_2.x;
            p0.b2_2 row = p0.z1_2.a(p0.k_2.g(6), alignment, $composer, 54);
            int compositeKeyHash = Long.hashCode($composer.getCompositeKeyHashCode());
            p1.i1_2 localMap = $composer.getCurrentCompositionLocalMap();
            androidx.compose.ui.Modifier modifier = d2.a_2.c(onBtn, $composer);
            d3.h_2.e_3.getClass();
            d3.f_2 factory = d3.g_2.b;
            // These steps must stay in order: startReusableNode, then createNode or useNode, then
            // the property updates, then the children, and endNode last.
            $composer.startReusableNode();
            // createNode runs only while the composer is inserting, on first composition. On later
            // passes useNode picks up the existing node.
            if ($composer.getInserting()) {
                $composer.createNode(factory);
            } else {
                $composer.useNode();
            }
            p1.q_2.M(d3.g_2.f, row, $composer);
            p1.q_2.M(d3.g_2.e, localMap, $composer);
            p1.q_2.A($composer, compositeKeyHash, d3.g_2.g);
            p1.q_2.I($composer, d3.g_2.h);
            p1.q_2.M(d3.g_2.d, modifier, $composer);
            boolean running = this.inProgress;
            if (running && this.showIndicator) {
                // Different replace-group keys let the composer treat the shape with the indicator
                // and the shape without it as separate groups. endReplaceGroup closes whichever
                // group was started.
                $composer.startReplaceGroup(-1362154855);
                l1.i1_2.b(ChatIconDefaults.indicatorIcon(), null, p0.g2_2.m(base, 13), 0L, $composer, 432, 8);
            } else {
                $composer.startReplaceGroup(722920507);
            }
            $composer.endReplaceGroup();
            boolean starting = shareTask.isStarting();
            boolean stopping = shareTask.isStopping();
            // Starting wins over stopping, which wins over running. For example, isStarting false,
            // isStopping true and inProgress true give "Saving…", and all three false give
            // "Start".
            String label = starting ? "Starting\u2026" : stopping ? "Saving\u2026" : running ? "Stop" : "Start";
            l1.f6_2.b(label, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 1, 0, ((l1.q6_2) $composer.consume(l1.r6_2.a)).m, $composer, 0, 24576, 114686);
            // Closes the node opened by startReusableNode above.
            $composer.endNode();
        }
        return kotlin.Unit.INSTANCE;
    }
}
