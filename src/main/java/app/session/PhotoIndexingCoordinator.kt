package app.session

import android.app.Application
import app.core.MainViewModel
import app.photos.CyviDexApi
import app.photos.LocalModel
import app.photos.PhotoViewModel

/**
 * What the photo profile (PhotoProfileController) asks of the signed-in session: the account's
 * AI consent (null until the profile is loaded), a CyviDex client on the account's API, this
 * phone's photo source id for the account, and a way to connect this phone's photo reading.
 */
class PhotoIndexingCoordinator(private val viewModel: MainViewModel) {
    fun aiConsent(): Boolean? = viewModel.state.value.profile.aiConsent

    internal fun client(): CyviDexApi? = viewModel.api?.let { CyviDexApi(it) }

    /**
     * The source id is the account's local photo model key (the one MyPhotosScreen reads the
     * account's photos under, "<baseUrl>|impo:<account id>"); null while signed out.
     */
    fun deviceId(): String? {
        val accountId = viewModel.state.value.account?.id ?: return null
        val baseUrl = viewModel.api?.baseUrl ?: return null
        return lookup("$baseUrl|impo:$accountId").key
    }

    /** The local photo model (folder and key) of the account photo scope [appAccount]. */
    fun lookup(appAccount: String): LocalModel =
        PhotoViewModel.localModel(viewModel.getApplication<Application>(), appAccount)

    /** Starts reading this phone's photos for the account (the same as "Read my photos"). */
    suspend fun connect() {
        viewModel.photoController?.start()
    }
}
