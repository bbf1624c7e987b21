package app.core

import com.dradalin.api.Clerk
import com.dradalin.api.user.User

/**
 * The signed-in [User] as an [Account] of the current sign-in session, the way
 * ProfileSyncAction2 builds it: a missing first name becomes "", the e-mail falls back to the
 * first phone number, and the API base URL is the build's (the system property impo.api.baseUrl
 * points the app at another server). The account context is left null; SessionManager2 fills it
 * from its key cache.
 */
fun User.toAccount(): Account =
    Account(
        id = id,
        name = firstName ?: "",
        email = emailAddresses.firstOrNull()?.emailAddress ?: phoneNumbers.firstOrNull()?.phoneNumber,
        baseUrl = System.getProperty("impo.api.baseUrl")?.takeIf { it.isNotBlank() } ?: "https://api.service.example",
        sessionId = Clerk.session?.id,
        context = null,
    )
