/*
 * Serializable page entry holding an id, a title and a URL.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable data class BrowserPage(val id: String, val title: String, val url: String)
