/*
 * A download state carrying a progress fraction, with value equality on that fraction.
 */
package app.intelligence;

public final class DownloadingProgress extends EntryFlagState {

    public final double fraction;

    public DownloadingProgress(double fraction) {
        this.fraction = fraction;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DownloadingProgress)) return false;
        DownloadingProgress other = (DownloadingProgress) o;
        // Double.compare treats NaN as equal to NaN but 0.0 as different from -0.0, unlike ==.
        if (Double.compare(fraction, other.fraction) != 0) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(fraction);
    }

    @Override
    public String toString() {
        return "DownloadingAssets(fraction=" + fraction + ")";
    }
}
