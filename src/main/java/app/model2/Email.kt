package app.model2

/** An email address. */
data class Email(val value: String) : MemberInvite
