package assistant

/** What the assistant asks of Rewind's recording service. */
enum class RecordingCommand { START, STOP }
