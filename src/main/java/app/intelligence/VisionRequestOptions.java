/*
 * Mutable switches that choose which image analyses to request, plus the smallest text height to
 * accept. Classification is implied and always on. Equality, hash and text cover every stored
 * field.
 */
package app.intelligence;

public final class VisionRequestOptions {
    public boolean faces = false;
    public boolean featurePrint = false;
    /**
     * By default only saliency is requested. Text, faces and feature prints stay off until set.
     */
    public float minimumTextHeight = 0.015f;
    public boolean saliency = true;
    public boolean text = false;

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VisionRequestOptions)) {
            return false;
        }
        VisionRequestOptions visionRequestOptions = (VisionRequestOptions) obj;
        // Float.compare treats NaN heights as equal and keeps 0.0f and -0.0f apart, which matches
        // the float hashing.
        if (this.saliency == visionRequestOptions.saliency && this.text == visionRequestOptions.text && Float.compare(this.minimumTextHeight, visionRequestOptions.minimumTextHeight) == 0 && this.faces == visionRequestOptions.faces && this.featurePrint == visionRequestOptions.featurePrint) {
            return true;
        }
        return false;
    }

    // Classification is always on, so it enters the hash as a constant.
    public final int hashCode() {
        return Boolean.hashCode(this.featurePrint) + (((((Boolean.hashCode(true) * 31 + Boolean.hashCode(this.saliency)) * 31 + Boolean.hashCode(this.text)) * 31 + Float.hashCode(this.minimumTextHeight)) * 31 + Boolean.hashCode(this.faces)) * 31);
    }

    public final String toString() {
        boolean saliency = this.saliency;
        boolean text = this.text;
        float minimumTextHeight = this.minimumTextHeight;
        boolean faces = this.faces;
        boolean featurePrint = this.featurePrint;
        // classify=true is printed as a fixed value, mirroring the constant folded into hashCode.
        StringBuilder sb = new StringBuilder("VisionRequestOptions(classify=true, saliency=");
        sb.append(saliency);
        sb.append(", text=");
        sb.append(text);
        sb.append(", minimumTextHeight=");
        sb.append(minimumTextHeight);
        sb.append(", faces=");
        sb.append(faces);
        sb.append(", featurePrint=");
        sb.append(featurePrint);
        sb.append(")");
        return sb.toString();
    }
}
