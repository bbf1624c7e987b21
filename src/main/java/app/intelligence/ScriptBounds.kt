package app.intelligence

import android.graphics.Rect

/**
 * A recognized line with the script of the recognizer that read it and its pixel box.
 */
class ScriptBounds(val source: RecognizedLine, val script: ScriptType, val rect: Rect)
