package app.model2

import kotlinx.serialization.json.Json

/** The JSON format the chat's stored files and outbox answers are read and written with: the API client's. */
val appJson: Json get() = JsonHolder2.json
