package app.voice;

import androidx.compose.ui.graphics.Color;
import com.google.android.gms.internal.mlkit_vision_text_common.a_2;

/**
 * Holds the seven packed panel colors as long values. Equality, hashing and text output cover all
 * seven.
 */
public final class VoicePanelColors {

    public final long background;

    public final long content;
    public final long muted;
    public final long border;
    public final long accent;
    public final long danger;
    public final long onDanger;

    /**
     * All seven parameters are longs in field order, so swapped arguments still compile and
     * silently swap colors.
     */
    public VoicePanelColors(long background, long content, long muted, long border, long accent, long danger, long onDanger) {
        this.background = background;
        this.content = content;
        this.muted = muted;
        this.border = border;
        this.accent = accent;
        this.danger = danger;
        this.onDanger = onDanger;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VoicePanelColors)) {
            return false;
        }
        VoicePanelColors voicePanelColors = (VoicePanelColors) obj;
        // Fields are compared through Color.equal, in the same order the constructor and toString
        // use.
        if (!Color.equal(this.background, voicePanelColors.background)) {
            return false;
        }
        if (!Color.equal(this.content, voicePanelColors.content)) {
            return false;
        }
        if (!Color.equal(this.muted, voicePanelColors.muted)) {
            return false;
        }
        if (!Color.equal(this.border, voicePanelColors.border)) {
            return false;
        }
        if (!Color.equal(this.accent, voicePanelColors.accent)) {
            return false;
        }
        if (!Color.equal(this.danger, voicePanelColors.danger)) {
            return false;
        }
        return Color.equal(this.onDanger, voicePanelColors.onDanger);
    }

    @Override
    public final int hashCode() {
        int i = Color.stable;
        // Hashes the same seven fields that equals compares. Equal instances hash alike only while
        // Color.equal agrees with raw long equality.
        return Long.hashCode(this.onDanger) + a_2.c(a_2.c(a_2.c(a_2.c(a_2.c(Long.hashCode(this.background) * 31, 31, this.content), 31, this.muted), 31, this.border), 31, this.accent), 31, this.danger);
    }

    @Override
    public final String toString() {
        String backgroundText = Color.toText(this.background);
        String contentText = Color.toText(this.content);
        String mutedText = Color.toText(this.muted);
        String borderText = Color.toText(this.border);
        String accentText = Color.toText(this.accent);
        String dangerText = Color.toText(this.danger);
        String onDangerText = Color.toText(this.onDanger);
        // Lists the fields in constructor order, each formatted by Color.toText.
        StringBuilder builder = a_2.r("VoicePanelColors(background=", backgroundText, ", content=", contentText, ", muted=");
        a_2.x(builder, mutedText, ", border=", borderText, ", accent=");
        a_2.x(builder, accentText, ", danger=", dangerText, ", onDanger=");
        return a_2.k(onDangerText, ")", builder);
    }
}
