package app.intelligence

import android.util.Log

// Whether this runs on an Android VM, where `android.util.Log` can be used: the VM vendor mentions "Android" or the VM name mentions "Dalvik".
@PublishedApi
internal val IS_ANDROID: Boolean = run {
    val vm = System.getProperty("java.vm.vendor")
    if (vm != null && vm.contains("Android")) true
    else { val name = System.getProperty("java.vm.name"); name != null && name.contains("Dalvik") }
}

/** Logs [message] at [level] (an `android.util.Log` priority, e.g. `Log.WARN`) under tag `PhotoIntelligence/$category`, cut to 23 characters. Off Android, warnings and errors go to stderr, and so does everything else when the `cyvidex.verboseLog` property is "1". */
inline fun log(level: Int, category: String, message: String) {
  // Tags are capped at 23 characters; "PhotoIntelligence/" takes 18, so only the first 5
  // characters of the category survive.
  if (IS_ANDROID) {
    val fullTag = "PhotoIntelligence/$category".take(23)
    // Any level not matched below, such as VERBOSE or ASSERT, is logged as an error.
    when (level) {
      Log.DEBUG -> Log.d(fullTag, message)
      Log.INFO -> Log.i(fullTag, message)
      Log.WARN -> Log.w(fullTag, message)
      else -> Log.e(fullTag, message)
    }
  } else if (level >= Log.WARN || System.getProperty("cyvidex.verboseLog") == "1") {
    System.err.println("[$category] " + message)
  }
}
