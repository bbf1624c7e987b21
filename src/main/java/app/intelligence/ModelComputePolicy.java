/*
 * Field-less policy: every instance equals every other, the hash comes from ComputeUnit.cpuOnly,
 * and toString shows both units as cpuOnly.
 */
package app.intelligence;

public final class ModelComputePolicy {
    public final boolean equals(Object obj) {
        if (this != obj) {
            return obj instanceof ModelComputePolicy;
        }
        return true;
    }

    public final int hashCode() {
        ComputeUnit cpuOnly = ComputeUnit.cpuOnly;
        // Equals cpuOnly.hashCode() * 32; enum hashes are identity-based, so it is fixed within a
        // run but may differ between runs.
        return cpuOnly.hashCode() + (cpuOnly.hashCode() * 31);
    }

    public final String toString() {
        return "ModelComputePolicy(imageUnits=cpuOnly, textUnits=cpuOnly)";
    }
    static {
        new ModelComputePolicy();
    }
}
