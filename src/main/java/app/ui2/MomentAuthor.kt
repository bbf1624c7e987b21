/*
 * Pairs an author's name with an Int avatar, compared field by field.
 */
package app.ui2

data class MomentAuthor(val name: String, val avatar: Int)
