/*
 * Mutable running totals: collected values, sum, sum of squares and weight.
 */
package app.intelligence;

import java.util.ArrayList;

public final class Accumulator {

    public final ArrayList values = new ArrayList();

    public double sum;

    public double sumSquares;

    public double weight;
}
