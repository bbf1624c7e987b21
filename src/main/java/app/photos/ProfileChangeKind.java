/*
 * Three kinds of pending profile change; the constructor stores each one's fixed message text.
 */
package app.photos;

public enum ProfileChangeKind {
    Upload("Your profile updates when this phone is online."),
    Withdrawal("Your profile is hidden here and will be deleted from Kestrel when this phone is online."),
    Consent("Allow AI processing to update your profile.");

    public final String message;

    ProfileChangeKind(String message) {
        this.message = message;
    }
}
