/*
 * Provides one shared VoiceStrings holding the default English texts for the voice input panel.
 */
package app.voice;

import app.profile.ProfileUpdate;

public abstract class VoiceStringsHolder {

    /**
     * Arguments are positional, so their order must match the VoiceStrings constructor. Swapping
     * two strings still compiles but shows text in the wrong place. The one non-string argument, a
     * ProfileUpdate built with 28, sits between “Didn’t catch that.” and “Restore”. Figures such
     * as 20 minutes and 1 min are literal text and are not computed.
     */
    public static final VoiceStrings defaults = new VoiceStrings(
            "Voice input",
            "Tap to talk hands-free. Hold to talk while holding.",
            "Stop and insert",
            "Listening",
            "Connecting… your voice is being recorded",
            "Offline · still recording",
            "Paused by another app · tap Done or continue later",
            "Finishing…",
            "Tidying…",
            "Release to insert · Slide up to cancel",
            "Release to cancel",
            "Tap the microphone again or Done when you finish",
            "Done",
            "Cancel",
            "Close",
            "Latest",
            "Still listening · tap Done when you finish",
            "1 min left",
            "Stopped at 20 minutes. Your text is kept.",
            "Stopped after a long silence. Your text is kept.",
            "Saved. The text appears when you are back online.",
            "Allow microphone access to use voice input.",
            "Sign in again to finish this dictation. It is saved on this device.",
            "Voice input is not available right now. Your dictation is saved on this device.",
            "Didn’t catch that.",
            new ProfileUpdate(28),
            "Restore",
            "Insert",
            "Discard",
            "Show original",
            "Show tidied");
}
