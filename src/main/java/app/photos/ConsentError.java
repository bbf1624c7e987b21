/*
 * User-facing texts for four reasons an AI request cannot go ahead; the constructor stores each
 * text once in the final message field.
 */
package app.photos;

public enum ConsentError {
    NoAccount("Kestrel isn't connected to your account right now. Try again in a moment."),
    ConsentUnknown("Couldn't check your account yet. Check your connection and try again."),
    ConsentMissing("Allow AI processing in Settings > AI data sharing first."),
    NotConnected("This phone isn't connected to Kestrel yet. Try again in a moment.");

    public final String message;

    ConsentError(String message) {
        this.message = message;
    }
}
