package app.action

import app.core.Account
import app.photos.PhotoAccount
import app.tasks.ScreenLambda
import app.util.ConfigurationException
import com.google.firebase.crashlytics.FirebaseCrashlytics

object AppHelpers {
    /**
     * The first argument picks the branch of IndexedContentLambda: 0 gives "Done", 1 "Privacy
     * policy", 2 "Update" and 3 "Later".
     */
    @JvmField
    val doneButtonContent = x1.d_2(IndexedContentLambda(0), false, 100438818)

    @JvmField
    val privacyPolicyContent = x1.d_2(IndexedContentLambda(1), false, 26854240)

    @JvmField
    val updateButtonContent = x1.d_2(IndexedContentLambda(2), false, -2031633628)

    @JvmField
    val laterButtonContent = x1.d_2(IndexedContentLambda(3), false, -1347672922)

    @JvmField
    val emptyListContent = x1.d_2(ScreenLambda(3, 0), false, 732225403)

    @JvmField
    val secondaryContent = x1.d_2(ScreenLambda(4, 0), false, -1452050534)

    @JvmField
    val fallbackContent = x1.d_2(ScreenLambda(5, 0), false, -1886783253)

    @JvmField
    @Volatile
    var crashlytics: FirebaseCrashlytics? = null

    @JvmStatic
    fun createNonFatal(code: String, detail: String?, cause: Throwable?): ConfigurationException {
        // The message is the code, followed by the detail unless it is blank.
        val message = qj.m_2.i1(qj.l_2.n0(arrayOf(code, detail?.takeIf { !lk.m_2.D0(it) })), " ", null, null, null, 62)
        return ConfigurationException(message, 0).apply {
            // The single frame names the code as its method, so the caller's real stack does not
            // appear.
            stackTrace = arrayOf(StackTraceElement("ai.impo.NonFatal", code, "NonFatal.kt", 1))
            if (cause != null) {
                // The cause is stored as a copy, which keeps class names and traces but not the
                // cause's own messages.
                initCause(copyThrowableChain(0, cause))
            }
        }
    }

    /**
     * A session built here always uses the non-development prefix in its key.
     */
    @JvmStatic
    fun toAccountSession(account: Account): PhotoAccount =
        PhotoAccount(
            key = buildAccountKey(
                baseUrl = account.baseUrl,
                accountId = account.id,
                development = false,
            ),
            baseUrl = account.baseUrl,
        )

    /**
     * For example, accountId "u1" with development true ends the key in "|development:u1". The
     * part before "|" comes from lk.m_2.f1(baseUrl, '/').
     */
    @JvmStatic
    fun buildAccountKey(
        baseUrl: String,
        accountId: String,
        development: Boolean,
    ): String =
        lk.m_2.f1(baseUrl, '/') + "|" + (if (development) "development:" else "clerk:") + accountId

    // Copies the cause chain up to eight levels deep, keeping class names and stack traces but not messages.
    @JvmStatic
    fun copyThrowableChain(depth: Int, error: Throwable): ConfigurationException =
        ConfigurationException(error.javaClass.name, 0).apply {
            stackTrace = error.stackTrace
            // Depths 0 to 7 are copied. The copy made at depth 7 gets no cause.
            if (depth < 7) {
                // A cause that points back to the same throwable stops the chain. Longer loops
                // stop at the depth limit.
                val cause = error.cause?.takeUnless { it === error }
                if (cause != null) {
                    initCause(copyThrowableChain(depth + 1, cause))
                }
            }
        }
}
