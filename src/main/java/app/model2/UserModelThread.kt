package app.model2

import kotlinx.serialization.Serializable

/** One user-model thread. `status` defaults to "active". */
@Serializable
data class UserModelThread(
    val id: String,
    val title: String,
    val summary: String? = null,
    val status: String = "active",
    val lastActivityAt: String,
)
