package main

import android.app.Application

/**
 * Made first thing in ImpoApplication.onCreate and kept for the life of the process. No file in
 * the repo reads it yet, so it holds only the application it was made for.
 */
class EntryRecord(val application: Application)
