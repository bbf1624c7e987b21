/*
 * Empty interface declaring no methods; implementing it requires no members.
 */
package app.model2;

public interface Tagged {
}
