/*
 * Serializable pair of integer percentages, personal and groups, with value equality, a hash and a
 * text form built from both fields.
 */
package app.model2;

@kotlinx.serialization.Serializable
public final class UsageBreakdown {
    public static final UsageBreakdownCompanion Companion = new UsageBreakdownCompanion();
    public final int groupsPercent;
    public final int personalPercent;

    public UsageBreakdown(int seen, int personalPercent, int groupsPercent) {
        // seen must have both bits 0 and 1 set, one per field; for example seen 1 gives 1 & 3 = 1,
        // not 3, so the missing-field exception is raised.
        if (3 != (seen & 3)) {
            kotlinx.serialization.internal.PluginExceptionsKt.throwMissingFieldException(seen, 3, UsageBreakdownSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.personalPercent = personalPercent;
        this.groupsPercent = groupsPercent;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UsageBreakdown)) {
            return false;
        }
        UsageBreakdown usageBreakdown = (UsageBreakdown) obj;
        // Fields are compared one at a time, personalPercent first, and any difference returns
        // false at once.
        if (this.personalPercent != usageBreakdown.personalPercent) {
            return false;
        }
        return this.groupsPercent == usageBreakdown.groupsPercent;
    }

    public final int hashCode() {
        // Combines with the usual 31 multiplier: personal 10 and groups 5 give 10 * 31 + 5 = 315.
        return Integer.hashCode(this.groupsPercent) + (Integer.hashCode(this.personalPercent) * 31);
    }

    public final String toString() {
        int i = this.personalPercent;
        return StringUtils.concat(i, "UsageBreakdown(personalPercent=", ", groupsPercent=", this.groupsPercent, ")");
    }
}
