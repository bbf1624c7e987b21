/*
 * Immutable geographic point with a latitude, longitude and accuracy, compared and hashed by
 * value.
 */
package app.intelligence;

public final class GeoPoint2 {
    public final double latitude;
    public final double longitude;
    public final double accuracy;

    public GeoPoint2(double latitude, double longitude, double accuracy) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GeoPoint2)) return false;
        GeoPoint2 other = (GeoPoint2) o;
        // Double.compare makes NaN coordinates equal to each other and separates 0.0 from -0.0, so
        // a point at longitude -0.0 does not equal one at 0.0.
        if (Double.compare(latitude, other.latitude) != 0) return false;
        if (Double.compare(longitude, other.longitude) != 0) return false;
        if (Double.compare(accuracy, other.accuracy) != 0) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the three hashes in field order with multiplier 31, which keeps the hash
        // consistent with equals.
        int result = Double.hashCode(latitude);
        result = 31 * result + Double.hashCode(longitude);
        result = 31 * result + Double.hashCode(accuracy);
        return result;
    }

    @Override
    public String toString() {
        return "Point(latitude=" + latitude + ", longitude=" + longitude + ", accuracy=" + accuracy + ")";
    }
}
