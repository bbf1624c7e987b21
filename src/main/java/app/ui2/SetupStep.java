/*
 * Four setup steps; ordinal() follows declaration order, from SetUp to JoinCode.
 */
package app.ui2;

public enum SetupStep {
    SetUp,
    FamilyPage,
    CreateFamily,
    JoinCode;

    private SetupStep() {
    }
}
