/*
 * Precompiled patterns for recognizing downloaded, IMG_-numbered and camera video filenames; each
 * is anchored with ^ and $, so it must match the whole name.
 */
package app.intelligence;

import java.util.List;
import java.util.regex.Pattern;

public abstract class VideoFilenamePatterns {
    public static final Pattern DOWNLOADED_VIDEO;
    public static final Pattern IMG_VIDEO;
    public static final List CAMERA_VIDEO_PATTERNS;
    static {
        // Stems such as 24+ hex characters, 10+ digits, or names starting with fixed words like
        // export or download, then .mp4, .mov or .m4v.
        DOWNLOADED_VIDEO = AppUtils.INSTANCE.compileUnicodePattern("^(v\\d{2}[0-9a-z]{8,}|[0-9a-f]{24,}|export[_-]?\\d*|capcut.*|snap(tik|insta|save).*|ssstik.*|tiktok.*|douyin.*|instagram.*|reel.*|video[_-]?\\d{6,}.*|\\d{10,}|download.*|savefrom.*|trim\\.[0-9a-f-]+)\\.(mp4|mov|m4v)$", true);
        // IMG_1234.mov matches; IMG_12345.mov does not, since exactly four digits are required.
        IMG_VIDEO = AppUtils.INSTANCE.compileUnicodePattern("^IMG_\\d{4}\\.(mov|mp4)$", true);
        // e.g. PXL_12345678_123456789.mp4 matches the first; 12345678_123456(2).mp4 the second.
        CAMERA_VIDEO_PATTERNS = kotlin.collections.CollectionsKt.listOf(new Pattern[]{AppUtils.INSTANCE.compileUnicodePattern("^(VID|PXL|MVIMG)_\\d{8}_\\d{6,9}.*\\.(mp4|3gp|mov)$", true), AppUtils.INSTANCE.compileUnicodePattern("^\\d{8}_\\d{6}(\\(\\d+\\))?\\.mp4$", true)});
    }
}
