/*
 * Suspend function that, for kind 0, updates the Repository state and returns Unit; for any other
 * kind, it returns the result of the PackInstaller update. Either way, receiver is cast, which
 * throws if its type does not match.
 */
package app.model2

import app.intelligence.DeviceSessionClient
import app.intelligence.PackInstaller

class ResumeRunner(
  private val kind: Int, private val receiver: Any, private val flag: Boolean,
) : suspend () -> Any? {
  override suspend fun invoke(): Any? =
    when (kind) {
      0 -> {
        (receiver as Repository).updateState(flag)
        Unit
      }
      else -> PackInstaller.update(receiver as DeviceSessionClient, flag)
    }
}
