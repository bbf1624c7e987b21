/*
 * An immutable box given by four doubles, south, west, north and east, with value equality over
 * all four. No check is made that south is at most north or that west is at most east.
 */
package app.model2;

public final class FamilyMapBounds {
    public final double south;
    public final double west;
    public final double north;
    public final double east;

    /**
     * The arguments are taken in the order south, west, north, east, so swapping two doubles still
     * compiles but builds different bounds.
     */
    public FamilyMapBounds(double d, double d2, double d3, double d4) {
        this.south = d;
        this.west = d2;
        this.north = d3;
        this.east = d4;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof FamilyMapBounds)) {
            return false;
        }
        FamilyMapBounds familyMapBounds = (FamilyMapBounds) obj;
        // Double.compare is used instead of ==, so NaN equals NaN and 0.0 differs from -0.0, which
        // matches Double.hashCode.
        if (Double.compare(this.south, familyMapBounds.south) != 0) {
            return false;
        }
        if (Double.compare(this.west, familyMapBounds.west) != 0) {
            return false;
        }
        if (Double.compare(this.north, familyMapBounds.north) != 0) {
            return false;
        }
        return Double.compare(this.east, familyMapBounds.east) == 0;
    }

    @Override
    public final int hashCode() {
        // The fields are folded in declaration order with multiplier 31: ((h(south)·31 +
        // h(west))·31 + h(north))·31 + h(east).
        int hash = Double.hashCode(this.south) * 31;
        int westHash = (hash + Double.hashCode(this.west)) * 31;
        int northHash = (westHash + Double.hashCode(this.north)) * 31;
        return Double.hashCode(this.east) + northHash;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("FamilyMapBounds(south=");
        builder.append(this.south);
        builder.append(", west=");
        builder.append(this.west);
        builder.append(", north=");
        builder.append(this.north);
        builder.append(", east=");
        return builder.append(this.east).append(")").toString();
    }
}
