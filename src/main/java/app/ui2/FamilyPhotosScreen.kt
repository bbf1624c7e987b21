package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.core.MainViewModel
import app.model2.FamilyApi
import app.model2.FamilyLibraryPage

/**
 * The `family-photos` route (J35), while PhotoSharePanel and FamilyPhotoSync are still out of the
 * build: the group's shared library as the server has it (FamilyApi.fetchLibraryInfo, GET library),
 * who shared each photo and where.
 */
@Composable
fun FamilyPhotosScreen(viewModel: MainViewModel) {
    val state = viewModel.state.collectAsState().value
    val page = remember { mutableStateOf<FamilyLibraryPage?>(null) }
    val error = remember { mutableStateOf<String?>(null) }
    LaunchedEffect(viewModel) {
        runCatching { viewModel.loadFamily() }
        val api = viewModel.api ?: return@LaunchedEffect
        try {
            page.value = FamilyApi.fetchLibraryInfo(api)
        } catch (e: java.io.IOException) {
            error.value = e.message ?: "Couldn't load the group's photos."
        }
    }
    val group = state.family?.name ?: "your group"
    Column(
        Modifier.fillMaxSize().systemBarsPadding().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text("Photos shared with $group", style = MaterialTheme.typography.headlineSmall)
        error.value?.let { Text(it, color = LocalAppColors.current.error) }
        page.value?.let { loaded ->
            val count = loaded.photos.size
            Text(
                "$count ${if (count == 1) "photo" else "photos"} shared with $group" + if (loaded.truncated) " (more not shown)" else "",
                Modifier.testTag("family.photos.count"),
            )
            for (photo in loaded.photos) {
                Text(photo.person.displayName + (photo.place?.let { " · $it" } ?: ""), Modifier.testTag("family.photos." + photo.id))
            }
        }
    }
}
