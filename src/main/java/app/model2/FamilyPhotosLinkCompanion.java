/*
 * Empty final class, instantiated as FamilyPhotosLink.Companion, with no members.
 */
package app.model2;

public final class FamilyPhotosLinkCompanion {
}
