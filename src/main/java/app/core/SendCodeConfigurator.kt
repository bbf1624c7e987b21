/*
 * Sets the send-code builder's phone field to the auth manager's phone number; every kind assigns
 * the same value.
 */
package app.core

import com.dradalin.api.auth.builders.SendCodeBuilder

class SendCodeConfigurator(private val delegate: ClerkAuthManager, private val kind: Int) : (SendCodeBuilder) -> Unit {
    override operator fun invoke(builder: SendCodeBuilder) {
        when (kind) {
            0 -> builder.phone = delegate.phoneNumber
            else -> builder.phone = delegate.phoneNumber
        }
    }
}
