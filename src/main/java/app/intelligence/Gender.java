/*
 * Two-constant enum, woman and man, with lowercase names.
 */
package app.intelligence;

public enum Gender {
    woman,
    man
}
