/*
 * Builds the disposable effect for a map. When enabled, it takes a resource lease from the session
 * under the given tag and resume flag; otherwise it uses a RemoteConfig object. Either one is
 * handed to the DisposeTask it returns.
 */
package app.ui2

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import app.core.MainViewModel
import app.chat.compose.DisposeTask

internal class MapDisposableEffect(
    val enabled: Boolean,
    val session: MainViewModel,
    val tag: String,
    val autoResume: Boolean
) : (DisposableEffectScope) -> DisposableEffectResult {

    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        val lease: Any = if (this.enabled) {
            this.session.acquireResourceLease(this.tag, this.autoResume)
        } else {
            RemoteConfig(22)
        }
        return DisposeTask(lease, 10)
    }
}
