/*
 * Outcome variant carrying no value, unlike LongResult.
 */
package app.intelligence;

public final class EmptyResult extends Outcome {
}
