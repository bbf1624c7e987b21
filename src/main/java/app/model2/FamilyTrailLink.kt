/*
 * Holds a member string together with from and to strings.
 */
package app.model2

data class FamilyTrailLink(val member: String, val from: String, val to: String) {
	companion object
}
