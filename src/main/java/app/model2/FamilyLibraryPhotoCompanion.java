/*
 * Returns FamilyLibraryPhotoSerializer.INSTANCE as the kotlinx serializer for FamilyLibraryPhoto
 * objects.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class FamilyLibraryPhotoCompanion {
    public final KSerializer<FamilyLibraryPhoto> serializer() {
        return FamilyLibraryPhotoSerializer.INSTANCE;
    }
}
