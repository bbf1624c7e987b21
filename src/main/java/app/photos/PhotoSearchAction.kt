/*
 * Two suspend helpers for photo search. runSearch collects a streamed answer into shared text and
 * ids, then parses it into parts linked to photos and publishes them to the controller. On failure
 * it saves a retryable command and publishes a message instead. loadCover shows a preview bitmap
 * first and then replaces it with the full picture. Both helpers rethrow CancellationException so
 * cancellation still propagates.
 */
package app.photos

import android.graphics.Bitmap

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import answers.parseAnswer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import model.ApiException
import model.PhotoRef

import stream.AnswerFlow

import ui.decodeFullBitmap
import ui.decodePreviewBitmap

import java.io.File
import java.util.ArrayList
import java.util.HashSet
import java.util.concurrent.CancellationException

import kotlin.jvm.internal.Ref

/**
 * Streams the answer for [commandRef], then links the parsed parts of the
 * requested [kind] to matching photos. Results of an outdated [epoch] are dropped.
 */
internal suspend fun CoroutineScope.runSearch(
	client: AnswerClient,
	commandRef: Ref.ObjectRef<SearchCommand>,
	controller: PhotoSearchController,
	epoch: Int,
	onAnswer: () -> Unit,
	kind: String,
) {
	try {
		// ids and reading are handed to AnswerCollector and are read only after collect returns.
		val ids = HashSet<String>()
		val reading = Ref.ObjectRef<String>()
		reading.element = ""
		val received = Ref.IntRef()
		val command = commandRef.element
		val answers = AnswerFlow(androidx.lifecycle.p0_2(command, client, null, 24))
		answers.collect(AnswerCollector(controller, epoch, received, onAnswer, ids, reading, commandRef, this))
		// A newer epoch means another search has started, so this one returns rather than
		// overwrite the newer state.
		if (!controller.isCurrent(epoch)) {
			return
		}
		// The kept index is the part's position in the whole parsed answer. With kinds [photo,
		// text, photo] and kind "photo", the kept indexes are 0 and 2. Parts with no matching
		// photo are dropped.
		val parts = parseAnswer(reading.element).mapIndexedNotNullTo(ArrayList<AnswerPart>()) { index, part ->
			if (part.kind.equals(kind, ignoreCase = true)) {
				val matches = controller.index.matching(ids, part.reference)
				if (matches.isNotEmpty()) AnswerPart(index, part.title, matches) else null
			} else {
				null
			}
		}
		controller.publish(controller.state.value?.copy(error = null, parts = parts))
	} catch (error: CancellationException) {
		throw error
	} catch (error: Exception) {
		if (!controller.isCurrent(epoch)) {
			return
		}
		val command = commandRef.element
		val delivery = command.delivery
		val apiError = error as? ApiException
		// For a non-API error the reason becomes "unconfirmed". The failed revision records the
		// revision that was being delivered.
		val updated = command.copy(
			delivery = delivery.copy(
				state = "attemptFailed",
				failedRevision = delivery.revision,
				reason = apiError?.code ?: "unconfirmed",
				retry = true,
			),
		)
		// The ref is updated before saving, so the failed command is kept in memory even if saving
		// throws; runCatching lets the error message still be published.
		commandRef.element = updated
		runCatching { controller.saveCommand(updated) }
		controller.publish(
			controller.state.value?.copy(
				error = if (apiError?.code == "ai_consent_required") {
					"Allow AI processing in Settings > AI data sharing first."
				} else {
					"Couldn't get an answer. Check your connection and try again."
				},
				parts = null,
			),
		)
	}
}

/**
 * Shows a quick preview of [preview] when nothing is shown yet, then loads
 * [photo] itself. [failed] is set only if no picture could be shown at all.
 */
internal suspend fun loadCover(
	preview: PhotoRef?,
	photo: PhotoRef,
	failed: MutableState<Boolean>,
	bitmap: MutableState<Bitmap?>,
	fetch: State<suspend (PhotoRef) -> File>,
	size: Int,
	onFile: State<(File) -> Unit>,
	onBitmap: State<(Bitmap) -> Unit>,
) {
	failed.value = false
	if (preview != null && bitmap.value == null) {
		try {
			val file = fetch.value(preview)
			val decoded = withContext(Dispatchers.IO) { decodePreviewBitmap(file, size) }
			// The check is repeated because the bitmap may have been set while fetch or decoding
			// was suspended.
			if (bitmap.value == null) {
				bitmap.value = decoded
			}
		} catch (error: CancellationException) {
			throw error
		} catch (error: Exception) {
			// A failed preview still goes on to the full picture.
		}
	}
	try {
		val file = fetch.value(photo)
		onFile.value(file)
		val decoded = withContext(Dispatchers.IO) { decodeFullBitmap(file, size) }
		onBitmap.value(decoded)
		bitmap.value = decoded
	} catch (error: CancellationException) {
		throw error
	} catch (error: Exception) {
		// A preview already on screen counts as success, so failed is true only when nothing is
		// shown.
		failed.value = bitmap.value == null
	}
}
