/*
 * Value type pairing a library name with a version string, compared, hashed and printed by both
 * fields.
 */
package app.version;

public final class LibraryVersion {

  public final String libraryName;
  public final String version;

  public LibraryVersion(String libraryName, String version) {
    this.libraryName = libraryName;
    // Only version is checked here; a null libraryName is stored, and equals or hashCode then
    // throw NullPointerException on it.
    if (version == null) {
      throw new NullPointerException("Null version");
    }
    this.version = version;
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) return true;
    if (o instanceof LibraryVersion) {
      LibraryVersion that = (LibraryVersion) o;
      return this.libraryName.equals(that.libraryName) && this.version.equals(that.version);
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Each field's hash is folded in with the multiplier 1000003, so swapping name and version
    // gives a different hash.
    return ((1000003) ^ this.libraryName.hashCode()) * 1000003 ^ this.version.hashCode();
  }

  @Override
  public final String toString() {
    StringBuilder sb = new StringBuilder("LibraryVersion{libraryName=");
    sb.append(this.libraryName);
    sb.append(", version=");
    return com.google.android.gms.internal.mlkit_vision_text_common.a_2.k(this.version, "}", sb);
  }
}
