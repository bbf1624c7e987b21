/*
 * Immutable facet value whose equality and hashing cover all five fields.
 */
package app.intelligence;

import com.google.android.gms.internal.mlkit_vision_text_common.a_2;
import java.util.ArrayList;

/**
 * A facet: a classification value (label, place, cuisine, food) with the number of
 * matching assets and a sample of their ids.
 */
public final class Facet {

    public final FacetKind kind;

    public final String key;

    public final String title;

    public final int count;

    /**
     * Sample of matching asset ids; its list order matters for equality.
     */
    public final ArrayList sampleAssetIDs;

    public Facet(FacetKind kind, String key, String title, int count, ArrayList sampleAssetIDs) {
        this.kind = kind;
        this.key = key;
        this.title = title;
        this.count = count;
        this.sampleAssetIDs = sampleAssetIDs;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            // Kind is an enum, so identity comparison is enough; key, title and the sample list
            // are compared by content, so the same ids in a different order make the facets
            // unequal.
            return (o instanceof Facet) && this.kind == ((Facet)o).kind && this.key.equals(((Facet)o).key) && this.title.equals(((Facet)o).title) && this.count == ((Facet)o).count && this.sampleAssetIDs.equals(((Facet)o).sampleAssetIDs);
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Draws on the same five fields that equals compares, so equal facets get equal hashes.
        return this.sampleAssetIDs.hashCode() + a_2.A(this.count, a_2.d(a_2.d(kind.hashCode() * 31, 31, this.key), 31, this.title), 31);
    }

    @Override
    public String toString() {
        return "Facet(kind=" + this.kind + ", key=" + this.key + ", title=" + this.title + ", count=" + this.count + ", sampleAssetIDs=" + this.sampleAssetIDs + ")";
    }
}
