/*
 * Checks the default texts of the voice recording service's foreground notification, and how
 * RecordLabels cleans a list of language tags.
 */
package com.dalvenix.voiceinput.ui

import android.app.Application
import android.app.Service
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import app.rewind.RecordLabels
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VoiceRecordingServiceTest {
    @Test
    fun theNotificationFallsBackToTheDefaultTexts() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val controller = Robolectric.buildService(VoiceRecordingService::class.java, Intent(context, VoiceRecordingService::class.java)).create()
        // Even with a null intent the service posts its foreground notification and returns
        // START_NOT_STICKY, so the system does not restart it after killing it.
        assertEquals(Service.START_NOT_STICKY, controller.get().onStartCommand(null, 0, 1))
        val notification = shadowOf(controller.get()).lastForegroundNotification
        // The keys are the platform's Notification.EXTRA_TITLE and EXTRA_TEXT; with nothing passed
        // in, both fall back to the defaults.
        assertEquals("Voice input", notification.extras.getCharSequence("android.title").toString())
        assertEquals("Listening", notification.extras.getCharSequence("android.text").toString())
        assertEquals("voice-input", notification.channelId)
    }

    @Test
    fun languageTagsAreCleanedDeduplicatedAndCapped() {
        // Traced: en-US-x-priv loses its private-use part and becomes en-US, EN-us normalizes to
        // en-US again and is dropped as a duplicate, not a tag is skipped, and the fifth valid
        // tag, it, falls past the cap of four.
        assertEquals(
            listOf("en-US", "de", "fr", "es"),
            RecordLabels.toFlowList(listOf("en-US-x-priv", "EN-us", "de", "not a tag", "fr", "es", "it")),
        )
    }
}
