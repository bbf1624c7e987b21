package app.ui2

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.core.MainViewModel
import app.intelligence.MediaStoreAssets
import app.intelligence.PermissionStatus
import app.photos.Match
import app.photos.PhotoAccess
import app.photos.PhotoIndexController
import app.photos.PhotoIndexState
import app.photos.PhotoIndexViewModel
import app.photos.PhotoReadingPhase
import kotlinx.coroutines.launch
import kotlinx.coroutines.delay
import kotlin.concurrent.withLock
import app.photos.State
import app.photos.SearchStateHolder
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll

/** The palette of the screens (AgentUiKt.LocalColors), as the photo card names it. */
internal val LocalImpoColors get() = AgentUiKt.LocalColors

/** The filled part of a progress bar. */
@Composable
fun progressColor(): Color = accentColor()

/** A card section's title and its detail line. */
@Composable
fun CardHeading(title: String, detail: String?) {
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(title, style = MaterialTheme.typography.titleMedium)
        detail?.let { Text(it, color = secondaryTextColor(), style = MaterialTheme.typography.bodyMedium) }
    }
}

/** A small muted note. */
@Composable
fun CardNote(text: String, modifier: Modifier = Modifier) {
    Text(text, modifier, color = secondaryTextColor(), style = MaterialTheme.typography.bodySmall)
}

/** The latest read photos, one tile each (their previews load on the device). */
@Composable
internal fun ReadPhotosPreview(controller: PhotoIndexController, indexState: PhotoIndexState, photos: List<Match>) {
    if (photos.isEmpty()) return
    Row(Modifier.testTag("mine.recent"), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        for (photo in photos.take(6)) {
            Box(Modifier.size(40.dp).background(tileColor(), RoundedCornerShape(6.dp)).semantics { contentDescription = photo.id })
        }
    }
}

/**
 * `my-photos`: the photo reading card of the signed-in account's on-device engine
 * (PhotoReadingContent). The engine is bound to the account's backend (PhotoViewModel.switchScope,
 * "<baseUrl>|impo:<id>"); "Read my photos" (`mine.connect`) switches it on (PhotoViewModel.start),
 * which asks for photo access and starts the model download and the reading.
 */
@Composable
internal fun MyPhotosScreen(viewModel: MainViewModel, onBack: () -> Unit) {
    val photos = viewModel.photoController ?: return
    val appState = viewModel.state.collectAsState().value
    val accountId = appState.account?.id
    val baseUrl = viewModel.api?.baseUrl
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    LaunchedEffect(accountId, baseUrl) {
        val key = "$baseUrl|impo:$accountId"
        // switchScope with the scope already bound drops it, so it is called only for another account.
        if (accountId != null && baseUrl != null && photos.currentState().account?.scope != key) photos.switchScope(key)
    }
    val published = photos.state.collectAsState().value
    // PhotoViewModel publishes the engine's status only when it is called; while the screen shows,
    // the running engine's status and last failure are read from its session twice a second.
    val live = produceState<State?>(null, published) {
        while (true) {
            value = runCatching {
                photos.runWithSession { source ->
                    val task = source.useCase.task
                    published.copy(state = source.currentState(), failure = task.lock.withLock { task.lastFailure } ?: published.failure)
                }
            }.getOrNull()
            delay(500)
        }
    }
    val state = live.value ?: published
    // Read from the engine's own MediaStore gate; nothing is known while the engine is off.
    val status = produceState(PermissionStatus.notDetermined, state) {
        value = runCatching {
            photos.runWithSession { (it.useCase.services.entryGate as MediaStoreAssets).authorizationStatus() }
        }.getOrDefault(PermissionStatus.notDetermined)
    }
    val access = PhotoAccess.of(status.value)
    // With photo access, the account's photo profile reads the index's life summary, after any
    // analysis already running and only for the account it was started for.
    val profile = viewModel.photoProfile
    LaunchedEffect(access, profile) {
        if (profile != null && access.hasAccess() && profile.accountId != null) {
            val previous = profile.analysisJob
            val generation = profile.generation
            val session = app.photos.LoadSession(3, profile)
            profile.analysisJob = profile.scope.launch { app.photos.IndexedFilterContinuation(previous, profile, generation, session).invokeSuspend() }
        }
    }
    val phase = PhotoReadingPhase.of(state, access)
    val openSettings = {
        context.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
        )
    }
    val controller = remember(photos) { PhotoIndexController(photos) { openSettings() } }
    val showFailureDetail = remember { mutableStateOf(false) }
    Column(
        Modifier.fillMaxSize().systemBarsPadding().verticalScroll(rememberScrollState()).padding(22.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text("My photos", Modifier.semantics { heading() }, style = MaterialTheme.typography.headlineSmall)
        Text("Impo reads your photos on this phone, so you can search them and ask about your life.", color = secondaryTextColor())
        if (!state.isEnabled && phase !is PhotoReadingPhase.Failed) {
            TextButton({ scope.launch { photos.start() } }, Modifier.testTag("mine.connect")) { Text("Read my photos") }
        }
        Column(
            Modifier.fillMaxWidth().background(tileColor(), RoundedCornerShape(12.dp)).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            photoReadingCardContent(
                phase, PhotoIndexViewModel(state), openSettings, controller, PhotoIndexState(state), scope, access, showFailureDetail,
            )(this)
        }
        val search = remember(photos) { SearchStateHolder(scope) }
        PhotoSearchCard(search, photos)
        // This phone's photo source for the account is named by the account's local model key.
        val api = viewModel.api
        if (api != null && accountId != null) {
            val sourceId = remember(accountId, baseUrl) {
                app.photos.PhotoViewModel.localModel(context.applicationContext as android.app.Application, "$baseUrl|impo:$accountId").key
            }
            viewModel.photoProfile?.let { PhotoProfileCard(api, sourceId, it) }
        }
    }
}
