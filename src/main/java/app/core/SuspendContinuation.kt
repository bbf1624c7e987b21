/*
 * Suspends to read the messaging state holder's value, passing null for both arguments.
 */
package app.core

import app.messaging.MessagingStateHolder

internal class SuspendContinuation constructor(private val flow: MessagingStateHolder) {
    suspend operator fun invoke(): Any? {
        return this.flow.readValue(null, null)
    }
}
