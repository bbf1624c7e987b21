/*
 * Packs one of ten deferred actions into a single Function0: kind picks the branch, and target and
 * source carry that branch's receiver and argument, cast back to concrete types only when invoke
 * runs. Kinds 0, 1 and 5 call into MainViewModel, and kind 3 writes a Memory into a MutableState.
 * Kinds 2, 4, 6, 7 and 8 hand a prefix, an id and a callback to StringUtils.invokePrefixed. Every
 * other kind, including the 9 fixed by the two-argument constructor, runs the reading loop of an
 * okhttp HTTP/2 connection and closes it afterwards.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui2

import app.model2.EchoRecord
import app.model2.EchoSession
import app.model2.Memory
import app.model2.UserModelSection
import app.model2.ScheduledTask
import app.model2.StringUtils
import app.model2.TaskSummary
import app.model2.UserModelPerson
import app.model2.UserModelThread
import app.model2.VaultLogin
import androidx.compose.runtime.MutableState
import app.core.MainViewModel
import java.io.IOException
import okhttp3.internal.closeQuietly
import okhttp3.internal.http2.ErrorCode
import okhttp3.internal.http2.Http2Connection
import okhttp3.internal.http2.Http2Reader

/**
 * Callers must pair each kind with the types its branch casts to; a mismatch shows up as a
 * ClassCastException only when invoke runs, not at construction.
 */
class ActionTask(
    val kind: Int,
    val target: Any?,
    val source: Any?,
) : Function0<Unit> {
    /**
     * Stores the reader as target and the connection as source, the reverse of the parameter
     * order, because the else branch casts them that way round.
     */
    constructor(connection: Http2Connection, reader: Http2Reader) : this(9, reader, connection)

    override fun invoke() {
        when (kind) {
            0 -> {
                target as MainViewModel
                source as UserModelThread
                target.forgetUserModelItem(UserModelSection.THREADS, source.id)
            }

            // Same as kind 0 except that the item is removed from the PEOPLE section, keyed by the
            // person's id.
            1 -> {
                target as MainViewModel
                source as UserModelPerson
                target.forgetUserModelItem(UserModelSection.PEOPLE, source.id)
            }

            // The callback cast does not check its parameter type; invokePrefixed receives the
            // prefix and the task id as separate arguments.
            2 -> {
                source as TaskSummary
                @Suppress("UNCHECKED_CAST")
                StringUtils.invokePrefixed("task/", source.taskId, target as Function1<*, Unit>)
            }

            // Target holds the new value and source the state; the generic argument of the
            // MutableState cast is unchecked, so only the Memory cast on target is verified.
            3 -> {
                @Suppress("UNCHECKED_CAST")
                source as MutableState<Memory>
                source.value = target as Memory
            }

            4 -> {
                source as EchoRecord
                @Suppress("UNCHECKED_CAST")
                StringUtils.invokePrefixed("echo/", source.id, target as Function1<*, Unit>)
            }

            5 -> {
                target as MainViewModel
                source as TimelineRow
                // recordId!! throws when the row has no record.
                target.loadEchoRecords(setOf(source.recordId!!), true)
            }

            6 -> {
                source as EchoSession
                @Suppress("UNCHECKED_CAST")
                StringUtils.invokePrefixed("echo-note/", source.id, target as Function1<*, Unit>)
            }

            7 -> {
                source as ScheduledTask
                @Suppress("UNCHECKED_CAST")
                StringUtils.invokePrefixed("schedule/", source.id, target as Function1<*, Unit>)
            }

            8 -> {
                source as VaultLogin
                @Suppress("UNCHECKED_CAST")
                StringUtils.invokePrefixed("vault/", source.id, target as Function1<*, Unit>)
            }

            else -> {
                // Reads HTTP/2 frames until the peer stops, then closes the connection with matching error codes.
                source as Http2Connection
                target as Http2Reader
                // Both codes keep INTERNAL_ERROR only when something other than an IOException
                // escapes the try, because the finally block still closes with them.
                val internalError = ErrorCode.INTERNAL_ERROR
                var streamCode = internalError
                var connectionCode = internalError
                var cause: IOException? = null
                val handler = source.ReaderRunnable(target)
                try {
                    // A false result means input ended before the first frame; the IOException
                    // thrown here is caught below, so this case closes with PROTOCOL_ERROR.
                    if (!target.nextFrame(true, handler)) throw IOException("Required SETTINGS preface not received")
                    // The empty body is intended: nextFrame passes each frame to the handler and
                    // returns false once input ends.
                    while (target.nextFrame(false, handler)) {
                    }
                    val noError = ErrorCode.NO_ERROR
                    // A clean end of input closes streams with CANCEL and the connection with
                    // NO_ERROR.
                    streamCode = ErrorCode.CANCEL
                    connectionCode = noError
                } catch (e: IOException) {
                    cause = e
                    // Any read or protocol failure uses PROTOCOL_ERROR for both the connection and
                    // its streams, and the exception becomes the close cause.
                    streamCode = ErrorCode.PROTOCOL_ERROR
                    connectionCode = streamCode
                } finally {
                    source.close(connectionCode, streamCode, cause)
                    // The reader is closed after the connection and quietly, so a failure here
                    // cannot replace the close above.
                    target.closeQuietly()
                }
            }
        }
    }
}
