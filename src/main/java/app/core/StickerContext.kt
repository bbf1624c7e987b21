/*
 * Holds an optional API client, account and owner, any of them null.
 */
package app.core

import app.model2.ApiClient2

data class StickerContext(
    val client: ApiClient2?,
    val account: String?,
    val owner: String?,
)
