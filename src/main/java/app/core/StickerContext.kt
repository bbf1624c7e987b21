package app.core

import api.ApiClient2

/**
 * Every field is nullable, so holders must handle each one missing.
 */
data class StickerContext(
    val client: ApiClient2?,
    val account: String?,
    val owner: String?,
)
