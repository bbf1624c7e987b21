package app.model2

/** A gadget data block for a voice session (origin "voice"); it carries no fields. */
object VoiceSession : Session

/** A gadget data block for spoken maths (origin "spoken"); it carries no fields. */
object MathBlock : Session
