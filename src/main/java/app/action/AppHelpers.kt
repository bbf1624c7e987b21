/*
 * Holds shared Compose content slots, a volatile Crashlytics reference, and helpers for account
 * keys and exception copies. createNonFatal wraps a code and an optional detail in a
 * ConfigurationException with one synthetic stack frame, and copies any cause through
 * copyThrowableChain, which puts class names in place of messages. toAccountSession keys a
 * PhotoAccount through buildAccountKey with development set to false.
 */
package app.action

import app.core.Account
import app.photos.PhotoAccount
import app.tasks.ScreenLambda
import app.util.ConfigurationException
import androidx.compose.runtime.internal.composableLambdaInstance
import com.google.firebase.crashlytics.FirebaseCrashlytics

object AppHelpers {
    /**
     * IndexedContentLambda ids 0 to 3 give the Done, Privacy policy, Update and Later labels, and
     * false marks these instances as untracked.
     */
    @JvmField
    val doneButtonContent = composableLambdaInstance(100438818, false, IndexedContentLambda(0))

    @JvmField
    val privacyPolicyContent = composableLambdaInstance(26854240, false, IndexedContentLambda(1))

    @JvmField
    val updateButtonContent = composableLambdaInstance(-2031633628, false, IndexedContentLambda(2))

    @JvmField
    val laterButtonContent = composableLambdaInstance(-1347672922, false, IndexedContentLambda(3))

    @JvmField
    val emptyListContent = composableLambdaInstance(732225403, false, ScreenLambda(3, 0))

    @JvmField
    val secondaryContent = composableLambdaInstance(-1452050534, false, ScreenLambda(4, 0))

    @JvmField
    val fallbackContent = composableLambdaInstance(-1886783253, false, ScreenLambda(5, 0))

    @JvmField
    @Volatile
    var crashlytics: FirebaseCrashlytics? = null

    @JvmStatic
    fun createNonFatal(code: String, detail: String?, cause: Throwable?): ConfigurationException {
        // The message is the code, followed by the detail unless it is blank.
        val message = arrayOf(code, detail?.takeIf { !it.isBlank() }).filterNotNull().joinToString(" ")
        return ConfigurationException(message, 0).apply {
            // The only frame carries code as its method name, so a report shows the code where a
            // call site would otherwise be.
            stackTrace = arrayOf(StackTraceElement("ai.impo.NonFatal", code, "NonFatal.kt", 1))
            if (cause != null) {
                // Copying drops every message in the cause chain and keeps only class names and
                // stack traces.
                initCause(copyThrowableChain(0, cause))
            }
        }
    }

    /**
     * For example, baseUrl "base/" and id "u1" give the scope "base|clerk:u1".
     */
    @JvmStatic
    fun toAccountSession(account: Account): PhotoAccount =
        PhotoAccount(
            scope = buildAccountKey(
                baseUrl = account.baseUrl,
                accountId = account.id,
                development = false,
            ),
            endpoint = account.baseUrl,
        )

    /**
     * For example, accountId "u1" with development true ends the key in "|development:u1". The
     * part before "|" is baseUrl without trailing slashes.
     */
    @JvmStatic
    fun buildAccountKey(
        baseUrl: String,
        accountId: String,
        development: Boolean,
    ): String =
        baseUrl.trimEnd('/') + "|" + (if (development) "development:" else "clerk:") + accountId

    // Copies the cause chain up to eight levels deep, keeping class names and stack traces but not messages.
    @JvmStatic
    fun copyThrowableChain(depth: Int, error: Throwable): ConfigurationException =
        ConfigurationException(error.javaClass.name, 0).apply {
            stackTrace = error.stackTrace
            // A copy made at depth 7 gets no cause, and that is what caps the chain.
            if (depth < 7) {
                // A cause that is the error itself counts as no cause.
                val cause = error.cause?.takeUnless { it === error }
                if (cause != null) {
                    initCause(copyThrowableChain(depth + 1, cause))
                }
            }
        }
}
