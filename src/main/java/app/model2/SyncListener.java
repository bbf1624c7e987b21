/*
 * Declares no members, so implementing it adds only the SyncListener type.
 */
package app.model2;

public interface SyncListener {
}
