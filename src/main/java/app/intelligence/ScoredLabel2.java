/*
 * Immutable pair of a label string and its double score.
 */
package app.intelligence;

public final class ScoredLabel2 {
    public final String label;
    public final double score;

    public ScoredLabel2(String label, double score) {
        this.label = label;
        this.score = score;
    }
}
