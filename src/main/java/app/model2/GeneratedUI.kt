package app.model2

import app.model3.Serialized
import app.support.TextUtils2

@Serialized
data class GeneratedUI(
  val schemaVersion: Int, val catalog: String, val surfaceId: String, val summary: String, val document: String) {
  companion object {
     /**
      * Built once when the companion object is initialized, then shared by every use.
      */
     val lazySerializer = TextUtils2.createJsonFormat(ComponentTransform(5))
     
  }
}
