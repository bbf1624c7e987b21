package app.model2

import app.model3.Serialized
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json

@Serialized
data class GeneratedUI(
  val schemaVersion: Int, val catalog: String, val surfaceId: String, val summary: String, val document: String) {
  companion object {
     /**
      * Built once when the companion object is initialized, then shared by every use.
      */
     // ComponentTransform kind 5's builder: keys this build does not know are skipped.
     val lazySerializer = Json { ignoreUnknownKeys = true }

     /** The JSON format widget documents are decoded with (WidgetJsonParser). */
     val codec: Json get() = lazySerializer

     fun serializer(): KSerializer<GeneratedUI> = GeneratedUiSerializer

  }

  /** The card's title as it is read out: its summary. */
  val title: String get() = summary
}
