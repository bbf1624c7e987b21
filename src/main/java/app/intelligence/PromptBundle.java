/*
 * Decoded prompt set: a name, positive and negative prompt lists, and a thresholds map, all four
 * required.
 */
package app.intelligence;

import java.util.List;
import java.util.Map;

@zk.f_2
public final class PromptBundle {
    public final String name;
    public final List positives;
    public final List negatives;
    public final Map thresholds;
    public static final PromptBundleCompanion Companion = new PromptBundleCompanion();

    static {
        KeyListSerializer positivesSerializer = new KeyListSerializer(25);
        pj.i_2 mode = pj.i_2.PUBLICATION;
        // Slot 0, for name, is null, and the other three slots wrap KeyListSerializer instances
        // for the two lists and the map.
        childSerializers = new pj.h_2[]{null, pj.a_2.c(mode, positivesSerializer), pj.a_2.c(mode, new KeyListSerializer(26)), pj.a_2.c(mode, new KeyListSerializer(27))};
    }

    public static final pj.h_2[] childSerializers;

    public PromptBundle(int seen0, String name, List positives, List negatives, Map thresholds) {
        // 15 covers bits 0 to 3, so if any of the four fields is missing, construction stops.
        if (15 != (seen0 & 15)) {
            dl.u0_2.k(seen0, 15, ObjectTaxonomyFileSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.name = name;
        this.positives = positives;
        this.negatives = negatives;
        this.thresholds = thresholds;
    }
}
