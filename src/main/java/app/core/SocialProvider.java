package app.core;

/**
 * Declaration order sets each ordinal, with Google at 0 and Apple at 1.
 */
public enum SocialProvider {
    Google,
    Apple
}
