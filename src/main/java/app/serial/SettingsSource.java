/*
 * A read-only settings source with an asynchronous collect step.
 */
package app.serial;

public interface SettingsSource {

    mk.a_2 getSource();

    Double getRatio();

    Boolean getFlag();

    Object collect(tj.c_2 continuation);
}
