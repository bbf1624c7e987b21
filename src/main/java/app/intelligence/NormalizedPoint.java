/*
 * Immutable pair of x and y with value equality, created either directly or during deserialization
 * through the seenFields constructor.
 */
package app.intelligence;

import app.model3.Serialized;
import kotlinx.serialization.internal.PluginExceptionsKt;

@Serialized
public final class NormalizedPoint {

    public final double x;

    public final double y;

    public static final NormalizedPointSerializerHolder Companion;

    /**
     * Direct constructor for code that already has both coordinates; it performs no checks.
     */
    public NormalizedPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof NormalizedPoint)) return false;
        NormalizedPoint other = (NormalizedPoint) o;
        // Double.compare treats two NaN coordinates as equal and keeps 0.0 and -0.0 apart,
        // matching what Double.hashCode does in hashCode.
        if (Double.compare(x, other.x) != 0) return false;
        if (Double.compare(y, other.y) != 0) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = Double.hashCode(x);
        result = 31 * result + Double.hashCode(y);
        return result;
    }

    @Override
    public String toString() {
        return "NormalizedPoint(x=" + x + ", y=" + y + ")";
    }

    /**
     * Deserialization entry point: mask 3 needs bit 0 for x and bit 1 for y, so a seenFields of 2
     * means x was absent, 2 & 3 = 2 differs from 3, and the call throws.
     */
    public NormalizedPoint(int seenFields, double x, double y) {
        if ((seenFields & 3) != 3) {
            PluginExceptionsKt.throwMissingFieldException(seenFields, 3, NormalizedPointSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.x = x;
        this.y = y;
    }

    static {
        NormalizedPointSerializerHolder normalizedPointSerializerHolder;
        normalizedPointSerializerHolder = new NormalizedPointSerializerHolder();
        Companion = normalizedPointSerializerHolder;
    }
}
