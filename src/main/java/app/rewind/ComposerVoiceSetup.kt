/*
 * Value type holding a URL, a target, an optional account and a CoroutineStep token.
 */
package app.rewind

import app.sessions.CoroutineStep

internal data class ComposerVoiceSetup(
  val url: String,
  val target: String,
  val account: String?,
  val token: CoroutineStep,
)
