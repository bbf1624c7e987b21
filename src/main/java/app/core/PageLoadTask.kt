/*
 * Dispatches on variant to one job and casts owner and source to the types that branch expects, so
 * a mismatched pair throws ClassCastException. In branches 0 and 1, pageIndex acts as a load
 * generation token; in 5 it is a scroll target, and in 6 it is the exclusive end chunk index, with
 * state as the start. Only branch 6 returns data; the others return Unit.
 */
package app.core

import app.data.RecordingSession
import app.data.VoiceSessionStore
import app.model2.ApiClient2
import app.photos.LoadSession
import app.photos.PhotoProfileController
import app.photos.SyncReason
import com.dradalin.api.ClerkConfigurationOptions
import com.dradalin.api.configuration.ConfigurationManager
import kotlinx.coroutines.channels.consumeAsFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.update
import java.util.concurrent.CancellationException

/**
 * Runs one of several model, channel, scroll and audio-segment jobs, selected by [variant].
 */
class PageLoadTask(
    val variant: Int,
    val pageIndex: Int,
    val owner: Any?,
    val source: Any?,
    val state: Int = 0
) {

    suspend fun run(): Any {
        when (variant) {
            0 -> {
                val instance = owner as MainViewModel
                val param = source as SessionEntry
                // A different generation means a newer load has superseded this one, so the save
                // is dropped.
                if (pageIndex == instance.loadGeneration) {
                    instance.saveSession(param, true)
                }
            }

            1 -> {
                val client = source as ApiClient2
                val result = try {
                    Result.success(client.loadModels())
                } catch (e: CancellationException) {
                    throw e
                } catch (err: Exception) {
                    // Failures other than cancellation become a Result, so the generation check
                    // below still runs.
                    Result.failure(err)
                }
                val viewModel = owner as MainViewModel
                // Only apply the result if no newer load has been started meanwhile
                if (pageIndex == viewModel.loadGeneration) {
                    viewModel.modelListState.update { current ->
                        if (result.isSuccess) {
                            ModelListState(result.getOrThrow())
                        } else {
                            // On failure the current list is kept, and only the loading and error
                            // fields change.
                            current.copy(isLoading = false, error = "Couldn't load models. Please try again.")
                        }
                    }
                }
            }

            2 -> {
                val source = source as qk.e_2<*>
                val instance = owner as MainViewModel
                // consumeAsFlow takes over the channel, and the resulting flow can be collected
                // only once.
                val events = source.consumeAsFlow()
                val mapped = channelFlow {
                    events.collect { send(it) }
                }
                mapped.collect(ConversationAccess(pageIndex, instance))
            }

            3 -> {
                val instance = owner as ConfigurationManager
                val param = source as ClerkConfigurationOptions
                instance.a(param, pageIndex + 1)
            }

            4 -> {
                val instance = owner as PhotoProfileController
                val param = source as SyncReason
                val analyzed = PhotoProfileController.runAnalysis(instance, pageIndex, param)
                // A follow-up load session is launched only when the analysis reports true.
                if (analyzed) instance.launchJob(LoadSession(2, instance, null))
            }

            5 -> {
                val ref = source as p1.t0_2
                val instance = owner as s0.t
                try {
                    // Far targets jump directly, near ones are animated
                    if (Math.abs(pageIndex - instance.d.b.f()) > 60) {
                        s0.t.i(instance, pageIndex)
                    } else {
                        instance.a(j0.j1_2.Default) {
                            // Variant 8 matches no numbered branch, so it runs the else branch,
                            // with the lambda receiver as owner and this instance as source.
                            PageLoadTask(8, pageIndex, this, instance).run()
                        }
                    }
                } finally {
                    // Cleared whether the jump or animation completes, fails or is cancelled.
                    ref.setValue(null)
                }
            }

            6 -> {
                val play = (owner as VoiceSessionStore)
                val conversationId = source as String
                val historyDir = play
                // Returns the chunk list instead of Unit; it may be shorter than pageIndex minus
                // state.
                return historyDir.sessionDir(conversationId).let { dir ->
                    val results = mutableListOf<ByteArray>()
                    var fileChannel: java.io.RandomAccessFile? = null
                    var curFileIdx = -1
                    try {
                        // Each "<n>.pcm" file holds 300 chunks of 3200 bytes
                        for (i in state until pageIndex) {
                            // Example: chunk 605 lies in file 2 at offset (605 - 600) * 3200 =
                            // 16000.
                            val targetFileIdx = i / 300
                            if (curFileIdx != targetFileIdx) {
                                // Only one file is open at a time; crossing a file boundary closes
                                // the previous one.
                                fileChannel?.close()
                                fileChannel = null
                                val file = java.io.File(dir, "$targetFileIdx.pcm")
                                // A missing file ends reading early and returns the chunks read so
                                // far.
                                if (!file.isFile) break

                                fileChannel = java.io.RandomAccessFile(file, "r")
                                curFileIdx = targetFileIdx
                            }
                            val fp = fileChannel!!
                            val offset = (i - targetFileIdx * 300) * 3200L
                            // A partially written last chunk is not returned.
                            if (offset + 3200L > fp.length()) break
                            val buf = ByteArray(3200)
                            fp.seek(offset); fp.readFully(buf)
                            results.add(buf)
                        }
                    } finally {
                        fileChannel?.close()
                    }
                    results
                }
            }

            7 -> {
                // pageIndex names the segment to delete for this recording's conversation.
                val conversationId = (source as RecordingSession).conversationId
                (owner as VoiceSessionStore).deleteSegment(conversationId, pageIndex)
            }

            else -> {
                // Here source is the target instance and owner is the delegate, the reverse of
                // most branches.
                val instance = source as s0.t
                val delegate = owner as l0.w1_2
                val task = r0.p_2(delegate, instance, 1)
                t0.r0_2.a(
                    task,
                    pageIndex,
                    0,
                    (instance.e.value as s0.n_2).j * 100,
                    (instance.e.value as s0.n_2).i
                )
            }

        }
        return Unit
    }
}
