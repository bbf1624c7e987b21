/*
 * Three input kinds: URL, email address and phone number.
 */
package app.ui2;

public enum InputKind {
    Url,
    Email,
    Phone;

}
