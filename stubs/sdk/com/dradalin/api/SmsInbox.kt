// Stand-in for the sign-in SDK (not served to this build): the text messages its phone codes are
// sent as, and the password reset codes it emails, kept on this device (there is no phone network
// or mail here).
package com.dradalin.api

/**
 * The codes sent to each phone number (as text messages) or email address (a password reset's),
 * oldest first; their owner reads them here.
 */
object SmsInbox {
    private val messages = HashMap<String, MutableList<String>>()

    internal fun deliver(phone: String, code: String) {
        synchronized(messages) { messages.getOrPut(phone) { mutableListOf() } += code }
    }

    internal fun clear() {
        synchronized(messages) { messages.clear() }
    }

    /** The last code sent to [phone] (a number or an email address), or null when none was. */
    fun latestCode(phone: String): String? = synchronized(messages) { messages[phone]?.lastOrNull() }
}
