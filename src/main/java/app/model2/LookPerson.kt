package app.model2

import kotlinx.serialization.Serializable

/** A person shown in a family look: a name and an optional image URL. */
@Serializable(with = LookPersonSerializer::class)
data class LookPerson(val name: String, val imageUrl: String? = null)
