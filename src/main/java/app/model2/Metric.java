/*
 * Marker interface with no members, implemented by Count in this package.
 */
package app.model2;

public interface Metric {
}
