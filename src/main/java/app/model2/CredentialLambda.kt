/*
 * One Function1 whose behavior is chosen by kind: 0 returns a copy of a ConversationState with
 * loading cleared, 1 fills a password sign-in builder, and any other kind sets a semantics content
 * description from the two strings.
 */
package app.model2

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import com.dradalin.api.auth.builders.SignInWithPasswordBuilder

class CredentialLambda(private val first: String?, private val second: String?, private val kind: Int) : Function1<Any?, Any?> {
    override operator fun invoke(p1: Any?): Any? = when (this.kind) {
        0 -> {
            val it = p1 as ConversationState
            it.copy(conversationId = first ?: it.conversationId, title = second ?: it.title, loading = false)
        }
        1 -> {
            val b = p1 as SignInWithPasswordBuilder
            b.identifier = first
            b.password = second
            Unit
        }
        // A null string is printed here as the word null.
        2 -> { (p1 as SemanticsPropertyReceiver).contentDescription = "$first, $second"; Unit }
        // When both strings are null, !! throws a NullPointerException.
        3 -> { (p1 as SemanticsPropertyReceiver).contentDescription = (first ?: second)!!; Unit }
        else -> { (p1 as SemanticsPropertyReceiver).contentDescription = first ?: (second + " sticker"); Unit }
    }
}
