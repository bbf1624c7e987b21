/*
 * Presence state: inactive and viewing nothing unless the caller sets otherwise.
 */
package app.model2

public data class Presence(
    val active: Boolean = false,
    val viewing: String? = null,
)
