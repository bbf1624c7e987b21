/*
 * Declares a marker interface with no members, so implementing it adds no behaviour.
 */
package app.ui2;

public interface Tag {
}
