/*
 * Single-argument suspend block whose mode selects one of two jobs. Mode 0 returns a sticker's
 * .tgs bytes: a cached file whose hash matches is returned as is. Otherwise the bytes are
 * downloaded from the given URL with the shared OkHttp client, checked against the hash, written
 * atomically and returned, or null on any miss. Any other mode snaps an Animatable to the given
 * value. invoke builds a fresh instance bound to the passed continuation and runs it at once, so
 * target and argument must fit the casts of their mode.
 */
package app.core;

import androidx.compose.animation.core.Animatable;
import app.model2.ArchiveUtil;
import app.model2.Sticker;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

import java.io.File;
import java.io.IOException;
import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class StickerFetchCoroutine extends SuspendLambda implements Function1<Object, Object> {
    public final int mode;
    public final Object target;
    public final Object argument;

    public StickerFetchCoroutine(Object obj, Object obj2, Continuation continuation, int i) {
        super(1, continuation);
        this.mode = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.mode;
        Continuation continuation = (Continuation) obj;
        switch (i) {
            case 0:
                // Mode 0 casts target to Sticker and argument to String; a wrong type throws
                // ClassCastException.
                return new StickerFetchCoroutine((Sticker) this.target, (String) this.argument, continuation, 0).invokeSuspend(Unit.INSTANCE);
            default:
                Object obj2 = this.target;
                Object obj3 = this.argument;
                // Every nonzero mode is rebuilt as mode 1, so it always takes the Animatable
                // branch.
                StickerFetchCoroutine StickerFetchCoroutine = new StickerFetchCoroutine((Animatable) obj2, obj3, continuation, 1);
                Unit unit = Unit.INSTANCE;
                // Other modes hand back the block's result, which may be the suspension marker.
                return StickerFetchCoroutine.invokeSuspend(unit);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int i = this.mode;
        Object obj2 = this.argument;
        Object obj3 = this.target;
        switch (i) {
            case 0:
                ResultKt.throwOnFailure(obj);
                StickerCache cache = StickerCache.INSTANCE;
                Sticker sticker = (Sticker) obj3;
                String str = (String) obj2;
                // The name is the sticker id with each '/' turned into '_' plus ".tgs", so an id
                // of a/b gives a_b.tgs in stickerDir.
                File file = new File(StickerCache.stickerDir(), sticker.getId().replace('/', '_').concat(".tgs"));
                File city = file.isFile() ? file : null;
                if (city != null) {
                    byte[] pending = FilesKt.readBytes(city);
                    ArchiveUtil archiveUtil = ArchiveUtil.INSTANCE;
                    // A matching cached file returns with no network call; a mismatching one is
                    // deleted and fetched again.
                    if (archiveUtil.matchesHash(pending, sticker)) {
                        return pending;
                    }
                    file.delete();
                }
                OkHttpClient config = StickerCache.jsonParser.getValue();
                Request request = new Request.Builder().url(str).build();
                Response response;
                try {
                    // execute() blocks the current thread; an IOException leaves undeclared
                    // through sneakyThrow.
                    response = config.newCall(request).execute();
                } catch (IOException e) {
                    throw sneakyThrow(e);
                }
                byte[] a;
                try {
                    // Only status 200 with a body yields bytes; any other code or a missing body
                    // leads to a null return.
                    if (response.code() == 200) {
                        ResponseBody body = response.body();
                        a = body != null ? body.bytes() : null;
                    } else {
                        a = null;
                    }
                } catch (Throwable e) {
                    // On a read failure closeFinally closes the response, adding any close error
                    // as suppressed, and the first throwable propagates.
                    try {
                        throw sneakyThrow(e);
                    } finally {
                        CloseableKt.closeFinally(response, e);
                    }
                }
                // Reached only when reading succeeded, so the response is closed once on each
                // path.
                response.close();
                if (a != null) {
                    ArchiveUtil archiveUtil2 = ArchiveUtil.INSTANCE;
                    // Downloaded bytes face the same hash check; a mismatch is neither written nor
                    // returned.
                    if (!archiveUtil2.matchesHash(a, sticker)) {
                        a = null;
                    }
                    if (a != null) {
                        // Written only after a passing check, so this path never stores bytes that
                        // fail the hash.
                        StickerCache.writeAtomically(file, a);
                        return a;
                    }
                }
                return null;
            default:
                ResultKt.throwOnFailure(obj);
                // Mode 1 treats target as the Animatable and argument as the value to snap to.
                Animatable animator = (Animatable) obj3;
                // Animatable.snapTo: ends a running animation, clamps the value to the bounds and
                // sets it as both value and target. A resume snaps again to the same value.
                return animator.snapTo(obj2, this);
        }
    }

    // Rethrows a checked exception without declaring it, the way Kotlin code does.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
