package app.intelligence

/** How well a name matches the OCR text of a photo; every score is 0.0 until a match sets it. */
class OCRNameMatch {
    /** 1.0 when the whole name occurs in the OCR text. */
    var exactMatch = 0.0
    /** Share of the name's tokens found anywhere in the OCR text. */
    var tokenRecall = 0.0
    /** 1.0 when the name's initials occur as one OCR token. */
    var wholeLineMatch = 0.0
    /** Best token overlap (intersection over union) with one OCR segment. */
    var bestRecall = 0.0
    /** Best edit-distance similarity with one OCR segment. */
    var bestSimilarity = 0.0
    /** Mean of the best similarity per OCR line. */
    var score = 0.0
}
