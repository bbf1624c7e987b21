/*
 * Empty base of result variants such as EmptyResult and LongResult.
 */
package app.intelligence;

public abstract class Outcome {
}
