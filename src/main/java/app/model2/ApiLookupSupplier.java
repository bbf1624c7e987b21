package app.model2;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.CancellationSignal;

import com.dradalin.api.sso.OAuthProvider;
import com.dradalin.api.sso.ResultType;

import java.lang.reflect.Method;

// Lazily supplies serializers, reflective SQLite methods and shared singletons by id.
public final class ApiLookupSupplier implements dk.a_2 {

    public final int id;

    public ApiLookupSupplier(int id) {
        this.id = id;
    }

    /**
     * Serializer cases build a new object on every call, while cases 26 to 28 and the default
     * return existing values.
     */
    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                return new dl.d_2(SessionUnreadSerializer.INSTANCE, 0);
            case 1:
                return new dl.d_2(RewindAudioSegmentSerializer.INSTANCE, 0);
            case 2:
                return new dl.d_2(dl.j1_2.a, 0);
            case 3:
                return new dl.d_2(ScheduledTaskRunSerializer.INSTANCE, 0);
            case 4:
                return new dl.d_2(ScheduledTaskSerializer.INSTANCE, 0);
            case 5:
                return new dl.d_2(AudioItemSerializer.INSTANCE, 0);
            case 6:
                return new dl.d_2(ShareLinkSerializer.INSTANCE, 0);
            case 7:
                return new dl.d_2(StickerPackSerializer.instance, 0);
            case 8:
                return new dl.d_2(StickerSerializer.INSTANCE, 0);
            case 9:
                return new dl.d_2(ConversationMessageSerializer.INSTANCE, 0);
            case 10:
                return new dl.d_2(ActiveSubmissionSerializer.INSTANCE, 0);
            case 11:
                return new dl.d_2(dl.g0_2.a, 0);
            case 12:
                return new dl.d_2(TaskSummarySerializer.INSTANCE, 0);
            case 13:
                return new dl.i0_2(dl.j1_2.a, dl.j1_2.a);
            case 14:
                return new dl.d_2(UserModelThreadSerializer.INSTANCE, 0);
            case 15:
                return new dl.d_2(UserModelCommitmentSerializer.INSTANCE, 0);
            case 16:
                return new dl.d_2(ThreadListSerializer.INSTANCE, 0);
            case 17:
                return new dl.d_2(dl.j1_2.a, 0);
            case 18:
                return new dl.d_2(dl.j1_2.a, 0);
            case 19:
                return new dl.d_2(dl.j1_2.a, 0);
            case 20:
                return new dl.d_2(VaultLoginSerializer.INSTANCE, 0);
            case 21:
                return new dl.d_2(dl.j1_2.a, 0);
            case 22:
                // A null parameter array selects the no-argument overload, and setAccessible is
                // needed because the method is not public.
                try {
                    Method declaredMethod = SQLiteDatabase.class.getDeclaredMethod("getThreadSession", null);
                    declaredMethod.setAccessible(true);
                    return declaredMethod;
                } catch (Throwable unused) {
                    return null;
                }
            case 23:
                Method method = null;
                try {
                    // This depends on the Method held by ea.c_2.d, and if that is null the result
                    // stays null.
                    Method method2 = (Method) ((pj.h_2) ea.c_2.d).getValue();
                    Class<?> returnType = method2 != null ? method2.getReturnType() : null;
                    if (returnType != null) {
                        // The overload must match exactly (int, SQLiteTransactionListener, int,
                        // CancellationSignal); any failure is swallowed and null is returned.
                        method = returnType.getDeclaredMethod("beginTransaction", Integer.TYPE, SQLiteTransactionListener.class, Integer.TYPE, CancellationSignal.class);
                    }
                } catch (Throwable unused2) {
                }
                return method;
            case 24:
                return OAuthProvider.a();
            case 25:
                return ResultType.a();
            case 26:
                return el.b0_2.b;
            case 27:
                return el.x_2.b;
            case 28:
                return el.t.b;
            // Every id outside 0 to 28, negatives included, returns el.a0_2.b.
            default:
                return el.a0_2.b;
        }
    }
}
