package app.core

import app.model2.SignedInAccountChangedException

data class Account(
    val id: String,
    val name: String,
    val email: String?,
    val baseUrl: String,
    val development: Boolean = false,
    val sessionId: String?,
    val context: ActiveContext?,
) {
    /**
     * Without a session id, the literal "development" takes its place in the key.
     */
    fun identityKey(): String = "$baseUrl|$id|${sessionId ?: "development"}"

    fun storageKey(): String = "${identityKey()}|${context?.ownerId ?: "personal"}"

    fun withContext(ctx: ActiveContext?): Account =
        copy(context = ctx)

    fun sessionKey(): String =
        AccountKeys.buildOwnerKey(id, context?.ownerId)

    fun verify(expected: Account?, expectedId: String?, expectedSessionId: String?, includeContext: Boolean) {
        // With includeContext, storage keys are compared, so a different owner context counts as a
        // change.
        val currentKey = if (includeContext) expected?.storageKey() else expected?.identityKey()
        val expectedKey = if (includeContext) storageKey() else identityKey()
        // Also throws when this account has no session id, even if everything else matches.
        if (currentKey != expectedKey || expectedId != id || expectedSessionId != sessionId || sessionId == null) {
            throw SignedInAccountChangedException()
        }
    }

    /** The key of the account's API session (its identity), as the app state's screens read it. */
    val token: String? get() = identityKey()

    /** The family whose space the account acts in (its active context); null in the personal space. */
    val family: FamilyRef? get() = context?.let { FamilyRef(it.ownerId) }

    /** The account's user id (the echo-note page drops its open source sheet when it changes). */
    fun userId(): String = id
}
