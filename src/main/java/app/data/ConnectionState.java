/*
 * Plain enum of three connection states, with no fields or methods.
 */
package app.data;

public enum ConnectionState {
    Connecting, Online, Offline
}
