/*
 * Matches markdown sticker links with an optional ! prefix; group 1 is the label, group 2 is the
 * made/ id of 24 hex digits.
 */
package app.model2;

public abstract class StickerLinkPatterns {
    public static final kotlin.text.Regex stickerLinkPattern = new kotlin.text.Regex("!?\\[([^\\[\\]\\n]+)]\\(ai\\.impo://sticker/(made/[0-9a-f]{24})\\)");
}
