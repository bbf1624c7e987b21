/*
 * Hands back one of several products chosen by the fixed id, computed afresh on every invoke with
 * no caching. Ids 0 to 21 build kotlinx list or map serializers, and 22 and 23 look up
 * SQLiteDatabase methods by reflection. Ids 24 and 25 delegate to OAuthProvider and ResultType, 26
 * to 28 return JSON descriptors, and any other id returns the JsonObject descriptor. Case 23
 * depends on case 22 by constructing a second supplier with id 22 and calling it.
 */
package app.model2;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.CancellationSignal;

import com.dradalin.api.sso.OAuthProvider;
import com.dradalin.api.sso.ResultType;

import java.lang.reflect.Method;

import kotlin.jvm.functions.Function0;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.LinkedHashMapSerializer;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.json.JsonElementSerializer;
import kotlinx.serialization.json.JsonNullSerializer;
import kotlinx.serialization.json.JsonObjectSerializer;
import kotlinx.serialization.json.JsonPrimitiveSerializer;

// Lazily supplies serializers, reflective SQLite methods and shared singletons by id.
public final class ApiLookupSupplier implements Function0<Object> {

    /**
     * The id picks the switch branch in invoke and cannot change after construction. Values
     * outside 0 to 28, negatives included, all reach the default branch.
     */
    public final int id;

    public ApiLookupSupplier(int id) {
        this.id = id;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                // Nothing is cached, so two invoke calls on one instance return two distinct
                // serializer objects that are equal in behaviour.
                return new ArrayListSerializer(SessionUnreadSerializer.INSTANCE);
            case 1:
                return new ArrayListSerializer(RewindAudioSegmentSerializer.INSTANCE);
            case 2:
                // Ids 2, 17, 18, 19 and 21 all yield an identical List of String serializer, so
                // changing one of these cases leaves the others untouched.
                return new ArrayListSerializer(StringSerializer.INSTANCE);
            case 3:
                return new ArrayListSerializer(ScheduledTaskRunSerializer.INSTANCE);
            case 4:
                return new ArrayListSerializer(ScheduledTaskSerializer.INSTANCE);
            case 5:
                return new ArrayListSerializer(AudioItemSerializer.INSTANCE);
            case 6:
                return new ArrayListSerializer(ShareLinkSerializer.INSTANCE);
            case 7:
                return new ArrayListSerializer(StickerPackSerializer.INSTANCE);
            case 8:
                return new ArrayListSerializer(StickerSerializer.INSTANCE);
            case 9:
                // This element serializer comes from the ConversationMessage companion's
                // serializer() method instead of an INSTANCE field.
                return new ArrayListSerializer(ConversationMessage.Companion.serializer());
            case 10:
                return new ArrayListSerializer(ActiveSubmissionSerializer.INSTANCE);
            case 11:
                return new ArrayListSerializer(IntSerializer.INSTANCE);
            case 12:
                return new ArrayListSerializer(TaskSummarySerializer.INSTANCE);
            case 13:
                // Decodes a JSON object with String keys and String values into a LinkedHashMap,
                // which keeps entries in the order they appear in the input.
                return new LinkedHashMapSerializer(StringSerializer.INSTANCE, StringSerializer.INSTANCE);
            case 14:
                return new ArrayListSerializer(UserModelThreadSerializer.INSTANCE);
            case 15:
                return new ArrayListSerializer(UserModelCommitmentSerializer.INSTANCE);
            case 16:
                return new ArrayListSerializer(UserModelPersonSerializer.INSTANCE);
            case 17:
                return new ArrayListSerializer(StringSerializer.INSTANCE);
            case 18:
                return new ArrayListSerializer(StringSerializer.INSTANCE);
            case 19:
                return new ArrayListSerializer(StringSerializer.INSTANCE);
            case 20:
                return new ArrayListSerializer(VaultLoginSerializer.INSTANCE);
            case 21:
                return new ArrayListSerializer(StringSerializer.INSTANCE);
            case 22:
                try {
                    // A null parameter array is treated as no parameters, so this finds the
                    // zero-argument getThreadSession. setAccessible lifts the language access
                    // check for later calls.
                    Method declaredMethod = SQLiteDatabase.class.getDeclaredMethod("getThreadSession", null);
                    declaredMethod.setAccessible(true);
                    return declaredMethod;
                } catch (Throwable unused) {
                    // Any reflection failure, such as the method being absent on the running
                    // platform, yields null instead of an exception, so callers must handle null.
                    return null;
                }
            case 23:
                Method method = null;
                try {
                    // Reruns the case 22 lookup through a fresh supplier, so the reflective search
                    // for getThreadSession happens again on every call.
                    Method method2 = (Method) new ApiLookupSupplier(22).invoke();
                    Class<?> returnType = method2 != null ? method2.getReturnType() : null;
                    // The return type is null when case 22 failed, and then method stays null.
                    if (returnType != null) {
                        // Looks up beginTransaction(int, SQLiteTransactionListener, int,
                        // CancellationSignal) on the class returned by getThreadSession. Any
                        // Throwable along the way is swallowed and null comes back.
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
                return JsonPrimitiveSerializer.INSTANCE.getDescriptor();
            case 27:
                return JsonNullSerializer.INSTANCE.getDescriptor();
            case 28:
                // Takes the child descriptor at index 2 of the JsonElement descriptor, so the
                // result depends on the order of that descriptor's elements.
                return JsonElementSerializer.INSTANCE.getDescriptor().getElementDescriptor(2);
            default:
                // Reached for id 29 and for every id without its own case.
                return JsonObjectSerializer.INSTANCE.getDescriptor();
        }
    }
}
