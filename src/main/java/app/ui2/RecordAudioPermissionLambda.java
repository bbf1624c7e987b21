/*
 * Suspend lambda that gets a ViewerSession ready to record. It starts the session's background job
 * if none exists, then switches recording on when the RECORD_AUDIO check returns 0, and otherwise
 * passes that permission to the launcher. invoke makes a fresh copy through m bound to the given
 * continuation and runs its body p with Unit. Kinds 0 and 1 take the same steps.
 */
package app.ui2;

import android.content.Context;

import app.model2.SessionController;

public final class RecordAudioPermissionLambda extends vj.i_2 implements kotlin.jvm.functions.Function2 {
    public final ViewerSession recorderHolder;
    public final Context context;
    public final m.i_2 launcher;
    public final int kind;
    public RecordAudioPermissionLambda(ViewerSession session, Context context, m.i_2 launcher, tj.c_2 completion, int p4) {
        // Arity 2 matches the Function2 invoke; completion is the continuation resumed when the
        // body ends.
        super(2, completion);
        this.kind = p4;
        recorderHolder = session;
        this.context = context;
        this.launcher = launcher;
    }

    @Override
    public final Object invoke(Object scopeArg, Object continuationArg) {
        switch (kind) {
            case 0: {
                ok.x_2 coroutineScope0 = (ok.x_2) scopeArg;
                tj.c_2 continuation0 = (tj.c_2) continuationArg;
                // m returns a new instance bound to continuation0, so each call runs on its own
                // copy and this one can be invoked again.
                RecordAudioPermissionLambda recordAudioPermissionLambda0 = (RecordAudioPermissionLambda) m(coroutineScope0, continuation0);
                pj.b0_2 unit0 = kotlin.Unit.INSTANCE;
                recordAudioPermissionLambda0.p(unit0);
                return unit0;
            }
            default: {
                ok.x_2 coroutineScope1 = (ok.x_2) scopeArg;
                tj.c_2 continuation1 = (tj.c_2) continuationArg;
                RecordAudioPermissionLambda recordAudioPermissionLambda1 = (RecordAudioPermissionLambda) m(coroutineScope1, continuation1);
                pj.b0_2 unit1 = kotlin.Unit.INSTANCE;
                recordAudioPermissionLambda1.p(unit1);
                return unit1;
            }
        }
    }

    @Override
    public final tj.c_2 m(Object value, tj.c_2 completion) {
        switch (kind) {
            case 0:
                return new RecordAudioPermissionLambda(recorderHolder, context, launcher, completion, 0);
            default:
                return new RecordAudioPermissionLambda(recorderHolder, context, launcher, completion, 1);
        }
    }

    @Override
    public final Object p(Object outcome) {
        switch (kind) {
            case 0:
                // A failed outcome is rethrown before any side effect happens.
                kotlin.ResultKt.throwOnFailure(outcome);
                // The job is started only while sessionJob is null, so repeated calls reuse the
                // running job and call ensureReady at most once per job.
                if (recorderHolder.sessionJob == null) {
                    RecorderSetup.instance.ensureReady();
                    recorderHolder.sessionJob = ok.z.z(recorderHolder.scope, null,
                            null, new SessionController(recorderHolder, null, 13), 3);
                }
                // A result of 0 from h4.b_2.a turns recording on directly; any other result sends
                // the permission name to the launcher and leaves recording untouched here.
                if (h4.b_2.a(context, "android.permission.RECORD_AUDIO") == 0) {
                    recorderHolder.setRecording(true);
                } else {
                    launcher.a("android.permission.RECORD_AUDIO", null);
                }
                return kotlin.Unit.INSTANCE;
            default:
                kotlin.ResultKt.throwOnFailure(outcome);
                // Same null guard as kind 0: the job and ensureReady run only when no job is
                // stored.
                if (recorderHolder.sessionJob == null) {
                    RecorderSetup.instance.ensureReady();
                    recorderHolder.sessionJob = ok.z.z(recorderHolder.scope, null,
                            null, new SessionController(recorderHolder, null, 13), 3);
                }
                if (h4.b_2.a(context, "android.permission.RECORD_AUDIO") == 0) {
                    recorderHolder.setRecording(true);
                } else {
                    launcher.a("android.permission.RECORD_AUDIO", null);
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
