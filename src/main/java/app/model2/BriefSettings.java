/*
 * Serializable settings holding one enabled flag, compared by value; the two-argument constructor
 * reads a field-presence mask, so a flag missing from input comes out enabled.
 */
package app.model2;

@kotlinx.serialization.Serializable
public final class BriefSettings {
    public static final BriefSettingsSerializerHolder Companion = new BriefSettingsSerializerHolder();
    public final boolean enabled;

    // When the field was not present, it defaults to true.
    public BriefSettings(int seen, boolean enabled) {
        Object obj;
        // Only bit 0 of seen is tested: seen=0 gives true even when enabled is false, while seen=1
        // or seen=3 keep the given value.
        if ((seen & 1) == 0) {
            obj = Boolean.TRUE;
        } else {
            obj = Boolean.valueOf(enabled);
        }
        this.enabled = ((Boolean) obj).booleanValue();
    }

    public BriefSettings(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BriefSettings)) {
            return false;
        }
        return this.enabled == ((BriefSettings) other).enabled;
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(this.enabled);
    }

    @Override
    public String toString() {
        return "BriefSettings(enabled=" + this.enabled + ")";
    }
}
