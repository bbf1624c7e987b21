/*
 * Five location-access states; ordinal order runs from Precise to LocationOff.
 */
package app.core;

public enum LocationPermission {
    Precise,
    Approximate,
    Off,
    NotAsked,
    LocationOff
}
