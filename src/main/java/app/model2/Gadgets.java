/*
 * Empty interface; Pick implements it as one kind of gadgets value.
 */
package app.model2;

public interface Gadgets {
}
