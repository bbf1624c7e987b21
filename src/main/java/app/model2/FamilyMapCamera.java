/*
 * An immutable camera position given by latitude, longitude and zoom, with value equality and a
 * hash that agrees with it.
 */
package app.model2;

public final class FamilyMapCamera {
    public final double zoom;
    public final double longitude;
    public final double latitude;

    /**
     * The argument order latitude, longitude, zoom differs from the field declaration order.
     */
    public FamilyMapCamera(double latitude, double longitude, double zoom) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.zoom = zoom;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof FamilyMapCamera)) return false;
        FamilyMapCamera other = (FamilyMapCamera) obj;
        // Double.compare makes NaN equal to itself and tells 0.0 apart from -0.0, in line with
        // Double.hashCode.
        if (Double.compare(this.latitude, other.latitude) != 0) return false;
        if (Double.compare(this.longitude, other.longitude) != 0) return false;
        return Double.compare(this.zoom, other.zoom) == 0;
    }

    @Override
    public final int hashCode() {
        // The hash is (h(latitude)·31 + h(longitude))·31 + h(zoom).
        int hash = Double.hashCode(this.latitude) * 31;
        int longitudeHash = (hash + Double.hashCode(this.longitude)) * 31;
        return Double.hashCode(this.zoom) + longitudeHash;
    }

    @Override
    public final String toString() {
        return "FamilyMapCamera(latitude=" + this.latitude + ", longitude=" + this.longitude + ", zoom=" + this.zoom + ")";
    }
}
