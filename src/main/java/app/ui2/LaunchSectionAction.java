/*
 * A zero-argument action that hands a new TaskRunnerContinuation for the photo view model to
 * ok.z.z, together with the captured scope. The continuation's third argument is kind plus 2 for
 * kinds 0 to 4, so kind 3 gives 5. Every other kind, including negative ones, gives 7.
 */
package app.ui2;

import app.photos.PhotoViewModel;
import app.photos.TaskRunnerContinuation;

public final class LaunchSectionAction implements dk.a_2 {
    public final int kind;
    public final ok.x_2 scope;
    public final PhotoViewModel repository;

    public LaunchSectionAction(ok.x_2 scope, PhotoViewModel repository, int kind) {
        this.kind = kind;
        this.scope = scope;
        this.repository = repository;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Each call builds a fresh continuation, so invoking the action twice hands ok.z.z
                // two separate TaskRunnerContinuation objects.
                ok.z.z(this.scope, null, null, new TaskRunnerContinuation(this.repository, null, 2), 3);
                return pj.b0_2.a;
            case 1:
                ok.z.z(this.scope, null, null, new TaskRunnerContinuation(this.repository, null, 3), 3);
                return pj.b0_2.a;
            case 2:
                ok.z.z(this.scope, null, null, new TaskRunnerContinuation(this.repository, null, 4), 3);
                return pj.b0_2.a;
            case 3:
                ok.z.z(this.scope, null, null, new TaskRunnerContinuation(this.repository, null, 5), 3);
                return pj.b0_2.a;
            case 4:
                ok.z.z(this.scope, null, null, new TaskRunnerContinuation(this.repository, null, 6), 3);
                return pj.b0_2.a;
            default:
                ok.z.z(this.scope, null, null, new TaskRunnerContinuation(this.repository, null, 7), 3);
                return pj.b0_2.a;
        }
    }
}
