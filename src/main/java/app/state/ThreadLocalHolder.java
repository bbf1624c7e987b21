/*
 * Its static initializer creates one ThreadLocal when the class first loads.
 */
package app.state;

public final class ThreadLocalHolder {
    static {
        new ThreadLocal<>();
    }
}
