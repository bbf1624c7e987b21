package app.model2;

public abstract class StickerLinkPatterns {
    /**
     * Group 1 is the bracket text; group 2 is made/ plus 24 lowercase hex digits.
     */
    public static final lk.k_2 stickerLinkPattern = new lk.k_2("!?\\[([^\\[\\]\\n]+)]\\(ai\\.impo://sticker/(made/[0-9a-f]{24})\\)");
}
