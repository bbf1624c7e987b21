package app.model2

import okhttp3.Call
import okhttp3.Response

/** One HTTP call and its response; the call is kept so a cancelled reader can cancel it. */
class Exchange(val call: Call, val response: Response)
