/*
 * Pairs a round number with a nullable unreadFrom value.
 */
package app.model2

data class SessionVisit(val unreadFrom: Int?, val round: Int)
