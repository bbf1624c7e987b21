/*
 * The four categories a Facet can belong to.
 */
package app.intelligence;

public enum FacetKind {
    label,
    place,
    cuisine,
    food
}
