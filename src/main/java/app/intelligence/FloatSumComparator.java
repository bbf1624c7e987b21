/*
 * Orders integer indexes by descending left[i] + right[i].
 */
package app.intelligence;

import java.util.Comparator;

public final class FloatSumComparator implements Comparator {
    public final float[] left;
    public final float[] right;

    public FloatSumComparator(float[] fArr, float[] fArr2) {
        this.left = fArr;
        this.right = fArr2;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        int iIntValue = ((Number) obj2).intValue();
        float[] fArr = this.left;
        double d = fArr[iIntValue];
        float[] fArr2 = this.right;
        // Sums are taken in double; with index 0 summing to 3.5 and index 1 to 2.0, compare(0, 1)
        // compares 2.0 to 3.5, giving negative, so 0 sorts first.
        Double sum = Double.valueOf(d + fArr2[iIntValue]);
        int iIntValue2 = ((Number) obj).intValue();
        return ((Comparable) sum).compareTo(Double.valueOf(((double) fArr[iIntValue2]) + fArr2[iIntValue2]));
    }
}
