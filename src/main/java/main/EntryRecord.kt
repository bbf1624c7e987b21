package main

import android.app.Application
import android.os.SystemClock

/**
 * Made first thing in Application.onCreate, so it records when the process entered the app: the
 * wall-clock time and the elapsed-realtime mark that later timings can be measured from.
 */
class EntryRecord(val application: Application) {
    val enteredAt: Long = System.currentTimeMillis()
    val enteredElapsed: Long = SystemClock.elapsedRealtime()
}
