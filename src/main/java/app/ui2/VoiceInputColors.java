package app.ui2;

/**
 * Six colors kept as longs. Equality, hashing and printing all go through k2.t helpers rather than
 * plain long operations.
 */
public final class VoiceInputColors {
    public final long blue;

    public final long edge;

    public final long foreground;

    public final long cancel;

    public final long cancelEdge;

    public final long onCancel;

    public VoiceInputColors(long blue, long edge, long foreground, long cancel, long cancelEdge, long onCancel) {
        this.blue = blue;
        this.edge = edge;
        this.foreground = foreground;
        this.cancel = cancel;
        this.cancelEdge = cancelEdge;
        this.onCancel = onCancel;
    }

    public final long getCancel() {
        return this.cancel;
    }

    public final long getOnCancel() {
        return this.onCancel;
    }

    /**
     * Any object of another type is unequal. Otherwise the six fields are compared pairwise with
     * k2.t.d, and the first mismatch returns false.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VoiceInputColors)) {
            return false;
        }
        VoiceInputColors voiceInputColors = (VoiceInputColors) obj;
        if (!k2.t.d(this.blue, voiceInputColors.blue)) {
            return false;
        }
        if (!k2.t.d(this.edge, voiceInputColors.edge)) {
            return false;
        }
        if (!k2.t.d(this.foreground, voiceInputColors.foreground)) {
            return false;
        }
        if (!k2.t.d(this.cancel, voiceInputColors.cancel)) {
            return false;
        }
        if (!k2.t.d(this.cancelEdge, voiceInputColors.cancelEdge)) {
            return false;
        }
        if (k2.t.d(this.onCancel, voiceInputColors.onCancel)) {
            return true;
        }
        return false;
    }

    /**
     * The read of k2.t.h does not affect the result. blue's hash times 31 seeds the fold. edge,
     * foreground, cancel and cancelEdge are folded in with a_2.c and 31, and onCancel's hash is
     * added last. When a field changes here, change equals to match.
     */
    @Override
    public final int hashCode() {
        int ignored = k2.t.h;
        return Long.hashCode(this.onCancel) + com.google.android.gms.internal.mlkit_vision_text_common.a_2.c(com.google.android.gms.internal.mlkit_vision_text_common.a_2.c(com.google.android.gms.internal.mlkit_vision_text_common.a_2.c(com.google.android.gms.internal.mlkit_vision_text_common.a_2.c(Long.hashCode(this.blue) * 31, 31, this.edge), 31, this.foreground), 31, this.cancel), 31, this.cancelEdge);
    }

    /**
     * Each field is formatted by k2.t.j and printed in declaration order, as
     * VoiceInputColors(blue=..., ..., onCancel=...).
     */
    @Override
    public final String toString() {
        String blueText = k2.t.j(this.blue);
        String edgeText = k2.t.j(this.edge);
        String foregroundText = k2.t.j(this.foreground);
        String cancelText = k2.t.j(this.cancel);
        String cancelEdgeText = k2.t.j(this.cancelEdge);
        String onCancelText = k2.t.j(this.onCancel);
        StringBuilder builder = com.google.android.gms.internal.mlkit_vision_text_common.a_2.r("VoiceInputColors(blue=", blueText, ", edge=", edgeText, ", foreground=");
        com.google.android.gms.internal.mlkit_vision_text_common.a_2.x(builder, foregroundText, ", cancel=", cancelText, ", cancelEdge=");
        return com.google.android.gms.internal.mlkit_vision_text_common.a_2.n(builder, cancelEdgeText, ", onCancel=", onCancelText, ")");
    }
}
