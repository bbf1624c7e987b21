/*
 * Supplies the KSerializer by delegating to StrandedFamily.Companion.serializer().
 */
package app.core;

import kotlinx.serialization.KSerializer;

public final class StrandedFamilyCompanion {
    public final KSerializer serializer() {
        return StrandedFamily.Companion.serializer();
    }
}
