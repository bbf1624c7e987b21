/*
 * One coroutine lambda class hosts several bodies, chosen by id; invoke builds a fresh instance
 * with create and runs invokeSuspend on Unit. Body 2 downloads the sticker catalog synchronously
 * with the OkHttpClient from StickerCache and returns its text. Body 1 yields the current thread's
 * Choreographer, body 3 initializes DeviceIdGenerator, and the other bodies only rethrow a failed
 * resume result. invoke returns the body's result for ids 1 and 2, and Unit for every other id.
 */
package app.sessions;

import android.view.Choreographer;

import com.dradalin.api.configuration.DeviceIdGenerator;

import java.io.IOException;

import app.core.StickerCache;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import okhttp3.ResponseBody;
import okhttp3.Request;
import okhttp3.Response;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class CatalogFetch extends SuspendLambda implements Function2<Object, Object, Object> {
	public CatalogFetch(int arity, int id, Continuation completion) {
		super(arity, completion);
		this.id = id;
	}

	public final int id;

	@Override
	public final Object invoke(Object obj, Object obj2) {
		switch (id) {
			case 0:
				// The result of invokeSuspend is dropped here, so a caller of id 0 always gets
				// Unit.
				CatalogFetch cf = (CatalogFetch) create((FlowCollector) obj, (Continuation) obj2);
				Unit unit = Unit.INSTANCE;
				cf.invokeSuspend(unit);
				return unit;
			case 1:
				CatalogFetch cu = (CatalogFetch) create((CoroutineScope) obj, (Continuation) obj2);
				return cu.invokeSuspend(Unit.INSTANCE);
			case 2:
				CoroutineScope cs = (CoroutineScope) obj;
				Continuation p2 = (Continuation) obj2;
				CatalogFetch cl = (CatalogFetch) create(cs, p2);
				return cl.invokeSuspend(Unit.INSTANCE);
			case 3:
				CoroutineScope cs2 = (CoroutineScope) obj;
				Continuation p3 = (Continuation) obj2;
				// Building the instance directly matches create, which for id 3 also returns new
				// CatalogFetch(2, 3, completion).
				CatalogFetch cf2 = new CatalogFetch(2, 3, p3);
				Unit unit3 = Unit.INSTANCE;
				cf2.invokeSuspend(unit3);
				return unit3;
			case 4:
				CatalogFetch cf4 = (CatalogFetch) create(obj, (Continuation) obj2);
				Unit unit4 = Unit.INSTANCE;
				cf4.invokeSuspend(unit4);
				return unit4;
			case 5:
				CatalogFetch cf5 = (CatalogFetch) create((Flow) obj, (Continuation) obj2);
				Unit unit5 = Unit.INSTANCE;
				cf5.invokeSuspend(unit5);
				return unit5;
			default: {
				CatalogFetch cf6 = (CatalogFetch) create(obj, (Continuation) obj2);
				Unit u6 = Unit.INSTANCE;
				cf6.invokeSuspend(u6);
				return u6;
			}
		}
    }

	@Override
	public final Continuation create(Object resumeSignals, Continuation signalSender) {
		switch (id) {
			case 0:
				return new CatalogFetch(2, 0, signalSender);
			case 1:
				return new CatalogFetch(2, 1, signalSender);
			case 2:
				return new CatalogFetch(2, 2, signalSender);
			case 3:
				return new CatalogFetch(2, 3, signalSender);
			case 4:
				return new CatalogFetch(2, 4, signalSender);
			case 5:
				return new CatalogFetch(2, 5, signalSender);
			default:
				return new CatalogFetch(2, 6, signalSender);
		}
    }

	@Override
	public final Object invokeSuspend(Object result) {
		int id = this.id;
		Unit unit = Unit.INSTANCE;
		switch(id) {
			case 0:
				// Rethrows the exception if the coroutine was resumed with a failure instead of a
				// value.
				ResultKt.throwOnFailure(result);
				return unit;
			case 1:
				ResultKt.throwOnFailure(result);
				// Choreographer.getInstance returns the calling thread's choreographer and throws
				// if that thread has no Looper.
				return Choreographer.getInstance();
			case 2: {
				ResultKt.throwOnFailure(result);
				StickerCache cache = StickerCache.INSTANCE;
				OkHttpClient RequestConfigPlus = StickerCache.jsonParser.getValue();
				// The catalog's address is the build's unless the system property impo.stickers.url points the app at
				// another, as impo.api.baseUrl does the backend's.
				String catalogUrl = System.getProperty("impo.stickers.url");
				if (catalogUrl == null || catalogUrl.trim().isEmpty()) {
					catalogUrl = "https://catalog.example/stickers/v1/catalog.json";
				}
				Request request = new Request.Builder().url(catalogUrl).build();
				// execute blocks the current thread until the response arrives, so this body needs
				// a dispatcher where blocking I/O is allowed.
				Call call = RequestConfigPlus.newCall(request);
				Response response;
				try {
					response = call.execute();
				} catch (IOException e) {
					// sneakyThrow rethrows the checked IOException unchanged without declaring it,
					// so a network failure reaches the coroutine's caller as is.
					throw sneakyThrow(e);
				}
				int code = response.code();
				String str;
				try {
					// Only 200 counts as success; any other status, including other 2xx codes such
					// as 204, becomes an IOException carrying that code, for example "catalog
					// 404".
					if (code != 200) {
						throw new IOException("catalog " + code);
					}
					ResponseBody bodyStr = response.body();
					// string reads the whole body into memory and decodes it; a missing body is
					// reported as an empty catalog.
					if (bodyStr == null || (str = bodyStr.string()) == null) {
						throw new IOException("empty catalog");
					}
				} catch (Throwable th) {
					// close the response before passing the failure on
					try {
						throw sneakyThrow(th);
					} finally {
						// closeFinally closes the response and adds any failure from closing as a
						// suppressed exception on th, so the original error is the one that
						// propagates.
						CloseableKt.closeFinally(response, th);
					}
				}
				// On success the response is closed here, after its body has been read into str.
				response.close();
				return str;
			}
			case 3:
				ResultKt.throwOnFailure(result);
				DeviceIdGenerator instance = DeviceIdGenerator.INSTANCE;
				instance.initialize();
				return unit;
			default:
				// Ids 4, 5 and 6 do no work beyond checking the resumed result.
				ResultKt.throwOnFailure(result);
				break;
		}
		return Unit.INSTANCE;
	}

	// Rethrows a throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Erasure makes the cast to T unchecked at runtime, so the original throwable is thrown as
		// is; the declared RuntimeException return type only lets callers write throw
		// sneakyThrow(e).
		throw (T) thrown;
	}
}
