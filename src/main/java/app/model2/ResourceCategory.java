/*
 * Three categories, each tied to a fixed path segment string. For example, PERSON maps to people.
 */
package app.model2;

public enum ResourceCategory {
    PERSON("people"),
    THREAD("threads"),
    COMMITMENT("commitments");

    public final String segment;

    ResourceCategory(String str) {
        this.segment = str;
    }
}
