/*
 * Wraps a phone value string as one kind of MemberInvite.
 */
package app.model2

data class Phone(val value: String) : MemberInvite
