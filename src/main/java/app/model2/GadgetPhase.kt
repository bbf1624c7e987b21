package app.model2

/**
 * The phase of a live session (a Gadget Live or a voice call), as the realtime socket names it in
 * its "phase" and "snapshot" events ([value]); "starting" is read as CONNECTING.
 */
enum class GadgetPhase(val value: String) {
    CONNECTING("connecting"),
    LISTENING("listening"),
    THINKING("thinking"),
    SPEAKING("speaking"),
    ENDED("ended"),
}
