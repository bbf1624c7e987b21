/*
 * Promotes the service to a foreground microphone service with an ongoing, silent notification
 * each time it is started. The title and text come from intent extras and fall back to
 * VoiceStringsHolder defaults; the title names both the "voice-input" channel and the
 * notification. Tapping the notification opens the app's launch activity when the package has one.
 * If promotion throws, the service stops itself, and the system does not recreate it after its
 * process is killed.
 */
package com.dalvenix.voiceinput.ui

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.graphics.Color
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.ServiceCompat
import app.voice.VoiceStringsHolder

class VoiceRecordingService : Service() {

    override fun onBind(intent: Intent?) = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent and a missing extra are handled alike: both fall back to the defaults.
        val title = intent?.getStringExtra("com.dalvenix.voiceinput.title") ?: VoiceStringsHolder.defaults.voiceInput
        val text = intent?.getStringExtra("com.dalvenix.voiceinput.text") ?: VoiceStringsHolder.defaults.listening

        val channelManager = NotificationManagerCompat.from(this)
        // Re-creating an existing channel updates only its name and description, so a title given
        // on a later start renames the channel, while the sound, light and vibration settings keep
        // the values from the first creation.
        val notificationChannel = NotificationChannel("voice-input", title, NotificationManager.IMPORTANCE_LOW).also {
            it.description = null
            it.group = null
            it.setShowBadge(true)
            it.setSound(Settings.System.DEFAULT_NOTIFICATION_URI, Notification.AUDIO_ATTRIBUTES_DEFAULT)
            it.enableLights(false)
            it.lightColor = Color.TRANSPARENT
            it.vibrationPattern = null
            it.enableVibration(false)
        }
        channelManager.createNotificationChannel(notificationChannel)
        // This is null when the package has no launcher activity; the notification then has no
        // content intent.
        val restartIntent = packageManager.getLaunchIntentForPackage(packageName)
        val pendingIntent = if (restartIntent != null) {
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across starts, and
            // FLAG_IMMUTABLE is mandatory for PendingIntents on Android 12 and later.
            PendingIntent.getActivity(
                this, 0, restartIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        } else {
            null
        }
        val builder = NotificationCompat.Builder(this, "voice-input").also {
            it.setSmallIcon(android.R.drawable.ic_btn_speak_now)
            it.setContentTitle(title)
            it.setContentText(text)
            it.setOngoing(true)
            it.setSilent(true)
            it.setCategory(NotificationCompat.CATEGORY_SERVICE)
            it.setContentIntent(pendingIntent)
        }
        val notification = builder.build()
        // FOREGROUND_SERVICE_TYPE_MICROPHONE exists only from API 30 (R), so older versions pass
        // NONE (0).
        val serviceType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE
        } else {
            NONE
        }
        // startForeground can throw, for example when a foreground start is not allowed from the
        // background. Catching the exception and calling stopSelf ends the service instead of
        // crashing the process.
        try {
            ServiceCompat.startForeground(this, 7761769, notification, serviceType)
        } catch (exception: Exception) {
            stopSelf()
        }
        return Service.START_NOT_STICKY
    }

    companion object {
        private const val NONE = 0
    }
}
