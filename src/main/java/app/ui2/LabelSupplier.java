/*
 * Each invoke builds a new MutableState holding a string read from the BriefLocation, using
 * structural equality so that writing an equal string is not treated as a change.
 */
package app.ui2;

import androidx.compose.runtime.SnapshotStateKt;
import app.model2.BriefLocation;
import kotlin.jvm.functions.Function0;

// Mode 0 supplies the city as state, any other mode the country.
public final class LabelSupplier implements Function0 {
    public final int mode;
    public final BriefLocation source;

    public LabelSupplier(BriefLocation briefLocation, int i) {
        this.mode = i;
        this.source = briefLocation;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                BriefLocation briefLocation2 = this.source;
                // A null source or a null city both give the empty string, so the state never
                // holds null.
                String city = briefLocation2 != null ? briefLocation2.getCity() : null;
                return SnapshotStateKt.mutableStateOf(city == null ? "" : city, SnapshotStateKt.structuralEqualityPolicy());
            default:
                BriefLocation briefLocation3 = this.source;
                String country = briefLocation3 != null ? briefLocation3.getCountry() : null;
                return SnapshotStateKt.mutableStateOf(country == null ? "" : country, SnapshotStateKt.structuralEqualityPolicy());
        }
    }
}
