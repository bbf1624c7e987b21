/*
 * Companion for BrowserInputReceipt, returning the shared BrowserInputReceiptSerializer singleton.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class LinkSerializer {

    public final KSerializer serializer() {
        return BrowserInputReceiptSerializer.INSTANCE;
    }
}
