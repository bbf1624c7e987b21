/*
 * Two history ranges: recent and lifetime.
 */
package app.intelligence;

public enum HistoryScope {
    recent,
    lifetime;

    HistoryScope() {
    }
}
