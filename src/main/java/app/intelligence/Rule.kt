/*
 * Mutable rule settings: four boolean flags default to false, pinAllowanceMeters defaults to 0.0,
 * and five untyped lists default to empty.
 */
package app.intelligence

    data class Rule(
        var amenity: Boolean= false,
        var commercial: Boolean= false,
        var hint: Boolean= false,
        var dining: Boolean= false,
        var pinAllowanceMeters: Double= 0.0,
        var terms: List<Any?> = emptyList(),
        var excludedTerms: List<Any?> = emptyList(),
        var roles: List<Any?> = emptyList(),
        var acceptedTopics: List<Any?> = emptyList(),
        var excludedNamePhrases: List<Any?> = emptyList())
