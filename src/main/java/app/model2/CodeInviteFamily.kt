package app.model2

import app.model3.Serialized

/**
 * name is required; people is an empty list when not given.
 */
@Serialized
data class CodeInviteFamily(
    val name: String,
    val people: List<String> = emptyList(),
)
