/*
 * Permission states in which both limited and authorized count as granted.
 */
package app.intelligence;

public enum PermissionStatus {
    notDetermined,
    denied,
    restricted,
    limited,
    authorized;

    public final boolean isGranted() {
        return this == authorized || this == limited;
    }
}
