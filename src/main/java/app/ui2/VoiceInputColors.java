package app.ui2;

/**
 * Six colors kept as longs (Compose Color values). Equality compares the longs, as Color's own
 * equality does.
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
     * Any object of another type is unequal. Otherwise the six fields are compared pairwise, and the first mismatch returns false.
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
        if (this.blue != voiceInputColors.blue) {
            return false;
        }
        if (this.edge != voiceInputColors.edge) {
            return false;
        }
        if (this.foreground != voiceInputColors.foreground) {
            return false;
        }
        if (this.cancel != voiceInputColors.cancel) {
            return false;
        }
        if (this.cancelEdge != voiceInputColors.cancelEdge) {
            return false;
        }
        if (this.onCancel == voiceInputColors.onCancel) {
            return true;
        }
        return false;
    }

    /**
     * blue's hash times 31 seeds the fold. edge,
     * foreground, cancel and cancelEdge are each added and the sum multiplied by 31, and onCancel's hash is
     * added last. When a field changes here, change equals to match.
     */
    @Override
    public final int hashCode() {
        return Long.hashCode(this.onCancel) + (((((Long.hashCode(this.blue) * 31 + Long.hashCode(this.edge)) * 31 + Long.hashCode(this.foreground)) * 31 + Long.hashCode(this.cancel)) * 31 + Long.hashCode(this.cancelEdge)) * 31);
    }

    /**
     * Each field is printed as Color(0xAARRGGBB) and in declaration order, as
     * VoiceInputColors(blue=..., ..., onCancel=...).
     */
    @Override
    public final String toString() {
        String blueText = colorText(this.blue);
        String edgeText = colorText(this.edge);
        String foregroundText = colorText(this.foreground);
        String cancelText = colorText(this.cancel);
        String cancelEdgeText = colorText(this.cancelEdge);
        String onCancelText = colorText(this.onCancel);
        StringBuilder builder = new StringBuilder("VoiceInputColors(blue=").append(blueText).append(", edge=").append(edgeText).append(", foreground=");
        builder.append(foregroundText).append(", cancel=").append(cancelText).append(", cancelEdge=");
        return builder.append(cancelEdgeText).append(", onCancel=").append(onCancelText).append(")").toString();
    }

    /** The ARGB word of an sRGB Color value, which keeps it in its upper 32 bits. */
    private static String colorText(long color) {
        return "Color(0x" + Long.toHexString(color >>> 32).toUpperCase() + ")";
    }
}
