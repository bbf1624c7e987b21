/*
 * Holds age and gender as doubles; either may be null when no value is present.
 */
package app.intelligence

data class Estimate(val age: Double?, val gender: Double?)
