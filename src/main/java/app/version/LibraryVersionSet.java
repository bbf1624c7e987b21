/*
 * Turns a set of library versions into one space-separated "name/version" string at construction.
 * describe appends the registry's current entries in the same form. The registry's target set
 * serves both as data and as the lock held while copying it.
 */
package app.version;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class LibraryVersionSet {

  /**
   * Fixed at construction; later changes to the passed set are not reflected.
   */
  public final String versionList;
  public final LibraryVersionRegistry registry;

  public LibraryVersionSet(Set set, LibraryVersionRegistry versionRegistry) {
    this.versionList = getVersionsList(set);
    this.registry = versionRegistry;
  }

  // Joins the versions as "name/version" entries separated by spaces.
  public static String getVersionsList(Set set) {
    // {a/1, b/2} gives "a/1 b/2", ordered by the set's iterator; an empty set gives "". Elements
    // that are not LibraryVersion throw ClassCastException.
    StringBuilder sb3 = new StringBuilder();
    for (Iterator it = set.iterator(); it.hasNext(); ) {
      LibraryVersion libraryVersion = (LibraryVersion) it.next();
      sb3.append(libraryVersion.libraryName);
      sb3.append('/');
      sb3.append(libraryVersion.version);
      if (it.hasNext()) sb3.append(' ');
    }
    return sb3.toString();
  }

  public final String describe() {
    String modOSVersion;
    modOSVersion = this.versionList;
    LibraryVersionRegistry versionRegistry = this.registry;
    HashSet hashSet = (HashSet) versionRegistry.target;
    Set unmodifiableSet;
    // Each read copies the registry's entries under its lock, so later reads see a stable
    // snapshot.
    synchronized (hashSet) {
      unmodifiableSet = Collections.unmodifiableSet(new HashSet((HashSet) versionRegistry.target));
    }
    // With an empty registry the result is versionList alone, with no trailing space.
    if (unmodifiableSet.isEmpty()) return modOSVersion;
    StringBuilder sb = new StringBuilder();
    sb.append(modOSVersion);
    sb.append(' ');
    // A second copy is taken here, so the appended list is this later snapshot; for versionList
    // "a/1" and registry {b/2} the result is "a/1 b/2".
    HashSet hashSet2 = (HashSet) versionRegistry.target;
    Set unmodifiableSet2;
    synchronized (hashSet2) {
      unmodifiableSet2 = Collections.unmodifiableSet(new HashSet((HashSet) versionRegistry.target));
    }
    sb.append(LibraryVersionSet.getVersionsList(unmodifiableSet2));
    String sb2 = sb.toString();
    modOSVersion = sb2;
    return modOSVersion;
  }
}
