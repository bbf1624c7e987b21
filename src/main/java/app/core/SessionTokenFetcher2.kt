/*
 * Fetches a session token from the Clerk auth client and wraps it in a SessionToken tagged with
 * tokenTemplate. A failure becomes an ApiException2 chosen by the current session status.
 * runSuspending allows a cached token and runCommand skips the cache. Both go through
 * fetchTokenInternal, which passes the account from store to tracker.verify both before and after
 * the token request.
 */
package app.core

import com.dradalin.api.Clerk
import com.dradalin.api.network.serialization.ClerkResult
import com.dradalin.api.session.GetTokenOptions
import com.dradalin.api.session.Session.SessionStatus
import app.model2.AgentRunner
import app.model2.ApiException2
import app.model2.SessionToken

class SessionTokenFetcher2(val tracker: Account, val store: SessionManager2, val forceRefresh: Boolean, val tokenTemplate: String) : AgentRunner {

    override suspend fun runSuspending(): SessionToken {
        return fetchTokenInternal(false)
    }

    override suspend fun runCommand(): SessionToken {
        return fetchTokenInternal(true)
    }

    suspend fun fetchTokenInternal(resolveSignOut: Boolean): SessionToken {
        val before = store.state.value.account
        tracker.verify(before, Clerk.user?.id, Clerk.session?.id, forceRefresh)
        val options = GetTokenOptions(skipCache = resolveSignOut)
        val clerkResult = Clerk.auth.getToken(options)

        // The account is read again after getToken returns, so the second verify call gets any
        // account change made while the request was suspended.
        val after = store.state.value.account
        tracker.verify(after, Clerk.user?.id, Clerk.session?.id, forceRefresh)
        return when (clerkResult) {
            is ClerkResult.Success -> {
                SessionToken(tokenTemplate, clerkResult.value as String)
            }

            is ClerkResult.Failure -> {
                        // The failure body itself is not inspected. The status of the session at
                        // this moment picks the error, and a missing session is treated as
                        // UNKNOWN.
                        throw when (Clerk.session?.status ?: SessionStatus.UNKNOWN) {
                            SessionStatus.ABANDONED,
                            SessionStatus.ENDED,
                            SessionStatus.EXPIRED,
                            SessionStatus.REMOVED,
                            SessionStatus.REPLACED,
                            SessionStatus.REVOKED,
                                -> ApiException2(
                                status = 401,
                                error = "unauthorized",
                                message = "Your session ended. Please sign in again.",
                                )

                            SessionStatus.PENDING -> ApiException2(
                                status = 401,
                                error = "unauthorized",
                                message = "Complete sign-in to continue.",
                                )

                            // An ACTIVE or missing session gives the only retryable error, a 503.
                            // The ended, replaced, revoked and pending statuses give a 401.
                            SessionStatus.ACTIVE,
                            SessionStatus.UNKNOWN
                                -> ApiException2(
                                status = 503,
                                error = "session_token_unavailable",
                                message = "Couldn't connect to sign-in services. Check your connection and try again.",
                                retryable = true,
                            )

                        }
                    }
        }
    }
}
