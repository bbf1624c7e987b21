package app.core

import app.model2.FamilyPerson
import kotlinx.coroutines.flow.StateFlow

/** The space an invite leads into, with the person who owns it. */
data class InviteSpace(val name: String, val owner: FamilyPerson?)

/** What an invite code turned out to be. needsSignIn is true while nobody is signed in. */
data class InvitePreview(val code: String, val needsSignIn: Boolean, val space: InviteSpace?)

/** An invite being opened (a link or a typed join code); preview is null until it has loaded. */
class Invite(val code: String, val preview: StateFlow<InvitePreview?>)

/** The outcome of a sign-in or join started from the sign-in screen, shown in a dialog. */
sealed interface InviteResult {
    data class Joined(val spaceName: String) : InviteResult

    data class Failed(val message: String) : InviteResult
}
