/*
 * Turns a pending JSON name into something that can be read as a string, for two kinds of reader.
 * A JsonNameReader takes the next map entry from the iterator on top of its stack. Any other
 * reader only rewrites its cached peeked code, so a cached 13 becomes 9.
 */
package app.json;

import com.google.gson.JsonPrimitive;

import java.util.Iterator;
import java.util.Map;

import app.bridge.MapFactory;
import app.jsontree.JsonNameReader;

public final class JsonNameHelper {

    public static JsonNameHelper instance;

    /**
     * Advances the reader from a name token to the corresponding value token.
     */
    public static void promoteName(EventMetadata metadata) throws JsonFormatException {
        if (metadata instanceof JsonNameReader) {
            JsonNameReader reader = (JsonNameReader) metadata;
            reader.expect(5);
            // The entry key must be a String, or the cast throws ClassCastException.
            Map.Entry firstEntry = (Map.Entry) ((Iterator) reader.peekStack()).next();
            reader.push(firstEntry.getValue());
            // Pushing the value first leaves the key on top, so the key is read before its value.
            reader.push(new JsonPrimitive((String) firstEntry.getKey()));
            return;
        }
        int i = metadata.peeked;
        if (i == 0) {
            i = metadata.doPeek();
        }
        // Each pending name kind is turned into the matching string kind.
        if (i == 13) {
            metadata.peeked = 9;
            return;
        }
        if (i == 12) {
            metadata.peeked = 8;
            return;
        }
        if (i == 14) {
            metadata.peeked = 10;
            return;
        }
        // Any other peeked code throws, naming the current token and its location.
        throw new IllegalStateException("Expected a name but was " + MapFactory.tokenName(metadata.peek()) + metadata.locationString());
    }
}
