/*
 * Runnable whose kind selects one job on target: an audio read loop feeding a RecordingSession,
 * showing the soft keyboard, notifying listeners, replaying keyboard commands, detaching a view,
 * requesting layout or a frame, cancelling a job, and single calls. Each branch casts target to
 * the type its kind expects, so the pair must match; any kind above 9 is treated as a render loop.
 */
package app.data

import android.content.Context
import android.os.Process
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import app.intelligence.MediaStoreAssets
import app.render.RenderHost
import app.render.RenderLoop
import kotlinx.coroutines.Job

class TaskRunner(
    val target: Any?,
    val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                // Reads audio until stopped and hands each chunk to the session.
                val owner = target as AudioRecorder
                Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO)
                val buffer = ShortArray(1600)
                try {
                    while (owner.running.get()) {
                        // Blocking read: zero samples loops again, positive counts are forwarded,
                        // negative counts end the loop.
                        val read = owner.recorder.read(buffer, 0, 1600)
                        if (read > 0) {
                            // Rechecked after the blocking read, so audio read after a stop is
                            // dropped.
                            if (owner.running.get()) {
                                val callbacks = owner.callbacks
                                // Copies exactly the samples read, e.g. 900 of 1600, because the
                                // buffer is overwritten on the next read.
                                val chunk = buffer.copyOf(read)
                                val session = callbacks.receiver as RecordingSession
                                // appendAudio runs under the same session lock the socket timeouts
                                // take.
                                synchronized(session.lock) {
                                    RecordingSession.appendAudio(session, chunk)
                                }
                            }
                            continue
                        }
                        if (read < 0) {
                            // A read error after a stop stays silent; while running it is
                            // reported, then the loop ends.
                            if (owner.running.get()) {
                                owner.callbacks.onReadFailed()
                            }
                            return
                        }
                    }
                } finally {
                    // Releases the recorder on every exit, including exceptions.
                    owner.release()
                }
            }
            1 -> {
                val view = target as View
                (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(view, 0)
            }
            2 -> {
                val registry = (target as MediaStoreAssets).listeners
                // Snapshot taken under the lock, so callbacks run without it and may change the
                // registry.
                val callbacks = synchronized(registry.lock) {
                    (registry.entries as Map<*, *>).values.toList()
                }
                for (callback in callbacks as List<() -> Any?>) {
                    // A throwing callback is skipped and the rest still run.
                    runCatching { callback() }
                }
            }
            3 -> {
                val service = target as t3.z
                val inputManager = service.b
                var startInput: Boolean? = null
                service.n = null
                val commands = service.m
                val view = service.a
                // When another focused view is a text editor, only commands.h() runs.
                if (!view.isFocused) {
                    val focused = view.rootView.findFocus()
                    if (focused != null && focused.onCheckIsTextEditor()) {
                        commands.h()
                        return
                    }
                }
                val content = commands.a
                val size = commands.c
                var showRequested: Boolean? = null
                // Replays commands in order: ordinals 0 and 1 set startInput true or false and the
                // show flag with it; 2 and 3 set show to whether the command is ShowKeyboard
                // unless startInput is false, e.g. [1, ShowKeyboard] leaves show false.
                for (i in 0 until size) {
                    val command = content[i] as t3.y_2
                    when (command.ordinal) {
                        0 -> {
                            startInput = true
                            showRequested = startInput
                        }
                        1 -> {
                            startInput = false
                            showRequested = startInput
                        }
                        2, 3 -> {
                            if (startInput != false) {
                                showRequested = command == t3.y_2.ShowKeyboard
                            }
                        }
                        else -> throw NoWhenBranchMatchedException()
                    }
                }
                commands.h()
                // A true startInput restarts input before the keyboard is shown or hidden; a false
                // one restarts it after.
                if (startInput == true) {
                    ((inputManager.c as Lazy<*>).value as InputMethodManager).restartInput(inputManager.b as View)
                }
                if (showRequested != null) {
                    if (showRequested) {
                        ((inputManager.d as pg.a_2).a_3 as Callbacks).showKeyboard()
                    } else {
                        ((inputManager.d as pg.a_2).a_3 as Callbacks).hideKeyboard()
                    }
                }
                if (startInput == false) {
                    ((inputManager.c as Lazy<*>).value as InputMethodManager).restartInput(inputManager.b as View)
                }
            }
            4 -> (target as t7.d_2).i.d()
            5 -> (target as t7.t).m--
            6 -> {
                val callback = target as t7.z
                callback.a.postVsyncCallback(callback)
            }
            // A null target cancels nothing.
            7 -> (target as Job?)?.cancel(null)
            8 -> {
                val view = (target as v4.g_2).a
                val parent = view.parent
                // Only a ViewGroup parent removes the view; an unattached view is left alone.
                if (parent is ViewGroup) {
                    parent.removeView(view)
                }
            }
            9 -> (target as RenderHost).view?.requestLayout()
            else -> {
                val loop = target as RenderLoop
                // A frame is requested only with a surface and an active loop.
                if (loop.surface != null && loop.active) {
                    loop.scheduler.requestFrame()
                }
            }
        }
    }
}
