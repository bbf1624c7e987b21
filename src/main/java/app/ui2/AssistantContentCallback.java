/*
 * Composes one of two branches from the captured values, chosen by isActive. The active branch
 * remembers two callback objects and passes both to d4.m_2.b. The first is a LambdaDispatcher
 * keyed on title, shape and config. The second is a TextColorUpdater keyed on the timing, dismiss,
 * state and enabled values. The inactive branch remembers a CaptureLambda keyed on the items array
 * and passes it, with contentState and startTime, to l1.f6_2.c. Each branch sits in its own
 * replace group, and the whole body is skipped when the composer reports that nothing changed.
 */
package app.ui2;

import app.tasks.CaptureLambda;
import app.tasks.LambdaDispatcher;

// When active, hosts an interop view whose factory and update callbacks are
// remembered against the captured values; otherwise shows the text.
public final class AssistantContentCallback
        implements dk.e_2 {

    /**
     * Each branch opens with c.c0 using its own constant and closes with c.endReplaceGroup(). Both calls
     * are made on every path through the branch.
     */
    public final boolean isActive;

    public final o3.g_2 contentState;

    /**
     * Used as a remember key in the active branch and as the third argument of l1.f6_2.c in the
     * inactive branch.
     */
    public final long startTime;

    /**
     * Checked with changedInstance, which compares by identity, so only a different array object
     * rebuilds the CaptureLambda.
     */
    public final o3.l0_2[] items;

    public final String title;

    public final ik.d_2 shape;

    /**
     * Keys both remembered callbacks in the active branch, so a new config rebuilds both of them.
     */
    public final ConversationStateHolder config;

    public final boolean expanded;

    public final long delay;

    public final long duration;

    public final dk.a_2 onDismiss;

    public final p1.t0_2 visibleState;

    public final p1.t0_2 anchorState;

    public final boolean enabled;

    /**
     * Stores the arguments as given, and items keeps the caller's array reference, which the
     * inactive branch's identity check relies on.
     */
    public AssistantContentCallback(boolean isActive,
                                    o3.g_2 contentState,
                                    long startTime,
                                    o3.l0_2[] items, String title,
                                    ik.d_2 shape,
                                    ConversationStateHolder config,
                                    boolean expanded, long delay,
                                    long duration, dk.a_2 onDismiss,
                                    p1.t0_2 visibleState,
                                    p1.t0_2 anchorState, boolean enabled) {
        this.isActive = isActive;
        this.contentState = contentState;
        this.startTime = startTime;
        this.items = items;
        this.title = title;
        this.shape = shape;
        this.config = config;
        this.expanded = expanded;
        this.delay = delay;
        this.duration = duration;
        this.onDismiss = onDismiss;
        this.visibleState = visibleState;
        this.anchorState = anchorState;
        this.enabled = enabled;
    }

    /**
     * Casts the arguments to the Composer and the changed bit mask, then composes one branch or
     * skips the group; every path returns pj.b0_2.a.
     */
    @Override
    public final Object invoke(Object compartment, Object $changed) {
        androidx.compose.runtime.Composer c = (androidx.compose.runtime.Composer) compartment;
        int p = (Integer) $changed;

        // When the low two bits of the mask equal 2, no argument is reported changed, so
        // shouldExecute may return false and the group is skipped; a mask of 2 gives 2 & 3 = 2 and
        // allows the skip, while 3 gives 3 and also sets the force bit 1.
        if (c.shouldExecute((p & 3) != 2, p & 1)) {
            if (this.isActive) {
                // The two branches use distinct group keys so their remembered slots stay apart,
                // and switching isActive does not hand one branch's cached objects to the other.
                c.startReplaceGroup(-342558280);

                // The non-short-circuit | makes every changed call run, so each key is recorded in
                // its slot on every composition; with || a true first test would leave the later
                // keys unrecorded.
                boolean rememberChanged3 = c.changed(this.title)
                        | c.changedInstance(this.shape)
                        | c.changed(this.config);
                Object rememberCache3 = c.rememberedValue();
                // The object is rebuilt when any key changed, or when no value has been stored
                // yet, which the Empty sentinel marks on the first composition.
                if (rememberChanged3
                        || rememberCache3 == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                    rememberCache3 = new LambdaDispatcher(
                            this.title, this.shape,
                            this.config, 14);
                    c.updateRememberedValue(rememberCache3);
                }
                dk.c_2 content = (dk.c_2) rememberCache3;

                boolean dependencyChanged1 =
                        c.changed(this.startTime)
                                | c.changed(this.expanded)
                                | c.changed(this.delay)
                                | c.changed(this.duration)
                                | c.changed(this.onDismiss)
                                | c.changed(this.config)
                                | c.changed(this.visibleState)
                                | c.changed(this.anchorState)
                                | c.changed(this.enabled);
                Object rememberCache2 = c.rememberedValue();
                if (dependencyChanged1
                        || rememberCache2 == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                    // The constructor argument order differs from the key order above, because
                    // enabled comes before config, visibleState and anchorState.
                    rememberCache2 = new TextColorUpdater(
                            this.startTime, this.expanded,
                            this.delay, this.duration, this.onDismiss,
                            this.enabled,
                            this.config, this.visibleState,
                            this.anchorState);
                    c.updateRememberedValue(rememberCache2);
                }
                d4.m_2.b(content, null,
                        (dk.c_2) rememberCache2, c, 0, 2);

                // Must pair with the startReplaceGroup call on this path before the method
                // returns.
                c.endReplaceGroup();
            } else {
                c.startReplaceGroup(-2029575539);

                long timeoutMillis = this.startTime;

                // Replacing an element inside the same array does not count as a change here.
                boolean r1 = c.changedInstance(this.items);
                Object rememberCache1 = c.rememberedValue();
                if (r1 || rememberCache1 == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                    rememberCache1 = new CaptureLambda(this.items, 28);
                    c.updateRememberedValue(rememberCache1);
                }
                dk.c_2 rememberCache = (dk.c_2) rememberCache1;

                // The modifier comes from p0.f_2.E applied to d2.o_2.a, ChatScreenKt.IconPadding
                // and ChatScreenKt.IconSize; the trailing integers are fixed masks passed through
                // as they are.
                l1.f6_2.c(
                        this.contentState,
                        p0.f_2.E(d2.o_2.a,
                                ChatScreenKt.IconPadding,
                                ChatScreenKt.IconSize),
                        timeoutMillis, 0L,
                        0L, 0L,
                        0, false, 0, 0,
                        null,
                        rememberCache,
                        AgentUiKt.DefaultTextStyle,
                        c, 48, 100663296, 131064);

                c.endReplaceGroup();
            }
        } else {
            // No remember calls run on this path, so the cached callbacks from the last execution
            // stay in place.
            c.skipToGroupEnd();
        }
        return pj.b0_2.a;
    }
}
