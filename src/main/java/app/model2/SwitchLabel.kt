/*
 * Pairs a Marker picture with an optional name, which may be null.
 */
package app.model2

internal data class SwitchLabel(val picture: Marker, val name: String?)
