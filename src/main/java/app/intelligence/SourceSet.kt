package app.intelligence

/** A set of network sources; DefaultSourceSet holds the single "system" source. */
interface SourceSet
