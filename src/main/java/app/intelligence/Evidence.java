/*
 * Immutable record of three yes/no findings (label, dish and text) with value equality and
 * readable text.
 */
package app.intelligence;

import com.google.android.gms.internal.mlkit_vision_text_common.a_2;

public final class Evidence {
    public final boolean hasDish;
    public final boolean hasLabel;
    public final boolean hasText;

    public Evidence(boolean hasLabel, boolean hasDish, boolean hasText) {
        this.hasLabel = hasLabel;
        this.hasDish = hasDish;
        this.hasText = hasText;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Evidence)) {
            return false;
        }
        Evidence evidence = (Evidence) obj;
        if (this.hasLabel == evidence.hasLabel && this.hasDish == evidence.hasDish && this.hasText == evidence.hasText) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        // Folds hasLabel, then hasDish, then hasText. These are the same three fields that equals
        // compares, so equal objects hash alike.
        return Boolean.hashCode(this.hasText) + a_2.f(Boolean.hashCode(this.hasLabel) * 31, 31, this.hasDish);
    }

    public final String toString() {
        boolean hasLabel = this.hasLabel;
        boolean hasDish = this.hasDish;
        // The printed names drop the has prefix, so the text shows label= rather than hasLabel=.
        StringBuilder sb = new StringBuilder("Evidence(label=");
        sb.append(hasLabel);
        sb.append(", dish=");
        sb.append(hasDish);
        sb.append(", text=");
        return a_2.p(sb, this.hasText, ")");
    }
}
