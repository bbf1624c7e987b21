/*
 * Plain data holder for another author's name, optional image URL and gadget flag.
 */
package app.model2

data class OtherAuthor(
    val name: String,
    val imageUrl: String?,
    val gadget: Boolean,
)
