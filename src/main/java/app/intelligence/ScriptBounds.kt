package app.intelligence

import android.graphics.Rect

/**
 * source is nullable, so bounds can exist without a recognized line.
 */
class ScriptBounds(val source: RecognizedLine?, val script: ScriptType, val rect: Rect)
