package app.intelligence

/** Which non-visual signals hit an asset: a matching label, a food-dish label, an OCR text match. */
internal class MatchFlags(val label: Boolean, val dish: Boolean, val text: Boolean)
