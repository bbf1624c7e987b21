/*
 * Packs several unrelated one-argument callbacks into one Function1 class. The integer kind, fixed
 * at construction, selects how target and p1 are cast and which action runs. Most branches return
 * Unit, but kind 5 returns a Boolean telling whether the key event was handled. Because target is
 * a var, the object a callback acts on can be assigned after construction.
 */
package app.delegate

import android.content.Context
import android.view.KeyEvent
import com.dradalin.api.log.ClerkLog
import com.google.common.util.concurrent.e1_2
import compose.CancellableRequest
import events.ChunkReadyEvent
import flags.FlagHolder
import kotlin.jvm.functions.Function1
import androidx.compose.ui.input.key.KeyEvent as KeyEventWrapper
import jobs.CancellableJob
import androidx.compose.foundation.text.KeyCommand
import androidx.compose.foundation.text.KeyMapping_androidKt as KeyMapping
import app.model2.FamilyLibraryPhoto
import app.model2.FeedHelpers
import nodes.NoOpInstance
import nodes.Nodes
import org.maplibre.android.snapshotter.MapSnapshotter
import selection.TextSelectionController
import semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import app.ui2.HomeScreens
import org.maplibre.android.utils.ThreadUtils as ImageDecoderUtils

/** Shared callback whose behaviour is chosen by [kind]; [target] is the object it acts on. */
class MultiCaseLambda(@JvmField var target: Any?, @JvmField val kind: Int) :
    Function1<Any?, Any?> {

    /**
     * Builds kind 8 with a null target, so invoking it only returns Unit until target is assigned
     * a FlagHolder.
     */
    constructor() : this(null, 8)

    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            // Writes the Boolean argument into the holder's value, and a null holder skips the
            // write. A p1 that is null or not a Boolean makes the cast throw before the holder is
            // checked.
            8 -> {
                val b = p1 as Boolean
                val holder = target as FlagHolder?
                if (holder != null) {
                    holder.value = b
                }
                Unit
            }

            7 -> {
                (target as e1_2).cancel(false)
                Unit
            }

            6 -> {
                (target as CancellableRequest).cancel()
                Unit
            }

            5 -> {
                // Copies the selection and returns true only when the default key mapping turns
                // the native event into COPY. Every other key returns false without touching the
                // selection.
                val keyEvent: KeyEvent = (p1 as KeyEventWrapper).nativeKeyEvent
                val handled: Boolean
                if (KeyMapping.DEFAULT.map(keyEvent) == KeyCommand.COPY) {
                    (target as TextSelectionController).copy()
                    handled = true
                } else {
                    handled = false
                }
                handled
            }

            4 -> {
                val u1 = target as Context?
                val url = p1 as String
                HomeScreens.openLink(u1, url)
                Unit
            }

            3 -> {
                val p = target as FamilyLibraryPhoto?
                val r = p1 as SemanticsPropertyReceiver
                SemanticsProperties.setDescription(r, FeedHelpers.photoCaption(p))
                Unit
            }

            2 -> {
                val snapshotter = target as MapSnapshotter
                // The thread check runs before the two fields are cleared and the native snapshot
                // is cancelled.
                ImageDecoderUtils.checkThread("Mbgl-MapSnapshotter")
                snapshotter.d = null
                snapshotter.e_3 = null
                snapshotter.nativeCancel()
                Unit
            }

            1 -> {
                (target as CancellableJob).cancel()
                Unit
            }

            0 -> {
                // A null target prints as "null" in this message.
                ClerkLog.d("Integrity token preparation was cancelled for project " + (target as Long?))
                Unit
            }

            else -> {
                // Any kind outside 0 to 8 lands here. The transform runs only while the node is
                // active, so an event that arrives after deactivation is dropped.
                val evt = p1 as ChunkReadyEvent
                val self = target as NoOpInstance
                if (self.isActive()) Nodes.requireOwner(self).transform(self, evt.values)
                Unit
            }
        }
    }

}
