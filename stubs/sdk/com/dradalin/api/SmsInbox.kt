// Stand-in for the sign-in SDK (not served to this build): the text messages its phone codes are
// sent as, kept on this device (there is no phone network here).
package com.dradalin.api

/** The text messages sent to each phone number, oldest first; a phone's owner reads its codes here. */
object SmsInbox {
    private val messages = HashMap<String, MutableList<String>>()

    internal fun deliver(phone: String, code: String) {
        synchronized(messages) { messages.getOrPut(phone) { mutableListOf() } += code }
    }

    internal fun clear() {
        synchronized(messages) { messages.clear() }
    }

    /** The last code sent to [phone], or null when none was. */
    fun latestCode(phone: String): String? = synchronized(messages) { messages[phone]?.lastOrNull() }
}
