package ai.impo.nativebridge

/**
 * Why a Rewind session ended. [message] is what the stopped notification says, when the reason
 * needs telling.
 */
enum class EchoStopReason(val message: String?) {
    /** The user stopped it. */
    USER(null),

    /** The chosen length ran out. */
    LENGTH("Rewind reached its length and stopped."),

    /** The microphone could not be opened or stopped delivering audio. */
    MICROPHONE("Rewind stopped because the microphone isn't available."),

    /** Saving the audio failed. */
    ERROR("Rewind stopped because of an error."),
}
