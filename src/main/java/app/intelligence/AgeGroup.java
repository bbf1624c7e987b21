package app.intelligence;

/**
 * Age bands for a person, chosen from the average estimated age: under 13, 13 to 29, 30 to 49,
 * and 50 or over.
 */
public enum AgeGroup {
    under13,
    from13To29,
    from30To49,
    from50
}
