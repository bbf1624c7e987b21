/*
 * Enum with a single constant, cpuOnly, which ModelComputePolicy hashes and prints.
 */
package app.intelligence;

public enum ComputeUnit {
    cpuOnly
}
