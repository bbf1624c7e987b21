/*
 * Runs one of two tasks when invoked, chosen by getKind. Kind 0 keeps the MessageStore indices
 * below limit and builds a message flow from offset and that list. Any other kind writes an HTTP/2
 * ping whose two payload ints are offset and limit.
 */
package app.model2;

import java.io.IOException;
import java.util.ArrayList;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FilterTask implements Function0 {
    public final int getKind;
    public final Object getTarget;
    /**
     * offset and limit have a meaning only for the kind in use.
     */
    public final int offset;
    public final int limit;

    public FilterTask(Object obj, int i, int i2, int i3) {
        this.getKind = i3;
        this.getTarget = obj;
        this.offset = i;
        this.limit = i2;
    }

    @Override
    public final Object invoke() {
        switch (this.getKind) {
            case 0: {
                // Keeps only the indices below the limit.
                MessageStore messageStore = (MessageStore) this.getTarget;
                Iterable iterable = (Iterable) messageStore.listIndices();
                ArrayList list = new ArrayList<>();
                // Listed order is kept. For example, indices [1, 5, 9] with limit 6 leave [1, 5];
                // an index equal to limit is dropped.
                for (Object index : iterable) {
                    if (((Number) index).intValue() < this.limit) {
                        list.add(index);
                    }
                }
                return messageStore.messageFlow(this.offset, list);
            }
            default: {
                okhttp3.internal.http2.Http2Connection connection = (okhttp3.internal.http2.Http2Connection) this.getTarget;
                int i = this.offset;
                int i2 = this.limit;
                try {
                    // Passing true as the ack flag sends this ping as a reply to one from the
                    // peer.
                    connection.getWriter().ping(true, i, i2);
                } catch (IOException e) {
                    okhttp3.internal.http2.ErrorCode errorCode = okhttp3.internal.http2.ErrorCode.PROTOCOL_ERROR;
                    // A failed write closes the connection, with PROTOCOL_ERROR as both the
                    // connection and stream error code.
                    connection.close$okhttp(errorCode, errorCode, e);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
