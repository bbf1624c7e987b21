/*
 * Empty interface that declares nothing; implementing it only tags a type.
 */
package app.model2;

public interface Marker {
}
