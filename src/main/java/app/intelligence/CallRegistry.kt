package app.intelligence

import okhttp3.Call

/** The HTTP calls running now; once [cancelled] is set no new call starts. */
class CallRegistry {
    var cancelled: Boolean = false
    val calls: MutableSet<Call> = LinkedHashSet()
}
