/*
 * Holds four face-quality terms (size, sharpness, exposure and pose) as an immutable value with
 * field-by-field equality, a matching hash and a readable text form.
 */
package app.intelligence;

import app.model2.StringUtils;

public final class FaceTerms {

    public final double size;

    public final double sharpness;

    public final double exposure;

    public final double pose;

    public FaceTerms(double size, double sharpness, double exposure, double pose) {
        this.size = size;
        this.sharpness = sharpness;
        this.exposure = exposure;
        this.pose = pose;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FaceTerms)) return false;
        FaceTerms other = (FaceTerms) o;
        // Each term goes through Double.compare, so two NaN terms count as equal while 0.0 and
        // -0.0 do not; hashCode uses Double.hashCode, which keeps the same distinctions.
        if (Double.compare(size, other.size) != 0) return false;
        if (Double.compare(sharpness, other.sharpness) != 0) return false;
        if (Double.compare(exposure, other.exposure) != 0) return false;
        if (Double.compare(pose, other.pose) != 0) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier combination in field order, so the same four terms always give
        // the same hash.
        int result = Double.hashCode(size);
        result = 31 * result + Double.hashCode(sharpness);
        result = 31 * result + Double.hashCode(exposure);
        result = 31 * result + Double.hashCode(pose);
        return result;
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("Terms(size=").append(size).append(", sharpness=").append(sharpness);
        // Size and sharpness are appended directly; exposure and the pose label are handed to
        // StringUtils.appendFields before the pose value closes the text.
        StringUtils.appendFields(b, ", exposure=", exposure, ", pose=");
        b.append(pose).append(")");
        return b.toString();
    }
}
