/*
 * Ordering choices for results: most relevant first or newest first.
 */
package app.intelligence;

public enum SortOrder {
    mostRelevant,
    newestFirst
}
