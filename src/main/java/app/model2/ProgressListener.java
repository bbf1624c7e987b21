/*
 * Declares no members, so implementing it adds only the ProgressListener type.
 */
package app.model2;

public interface ProgressListener {
}
