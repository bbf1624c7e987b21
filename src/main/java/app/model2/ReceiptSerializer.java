/*
 * serializer() returns the shared AccountPlanSerializer singleton and allocates nothing.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class ReceiptSerializer {

    public final KSerializer serializer() {
        return AccountPlanSerializer.INSTANCE;
    }
}
