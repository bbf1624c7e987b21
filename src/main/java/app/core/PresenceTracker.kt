package app.core

import app.model2.Presence

/**
 * The user's presence as the app knows it: whether the app is in front and which channel is
 * open. The activity updates it on resume and stop.
 */
class PresenceTracker {
    /** True while the app is in front. */
    var running = false

    var presence = Presence()

    fun update(channel: String?, active: Boolean) {
        running = active
        presence = Presence(active, channel)
    }
}
