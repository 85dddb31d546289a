/*
 * An immutable pair of a library name and its version string, both required to be non-null, with
 * value equality against any LibraryVersionBase that reports the same name and version.
 */
package app.version;

import java.util.Objects;

import javax.annotation.Nonnull;

public final class LibraryVersion extends LibraryVersionBase {
  public final String libraryName;
  public final String version;

  public LibraryVersion(String libraryName, String version) {
    Objects.requireNonNull(libraryName, "Null libraryName");
    this.libraryName = libraryName;
    Objects.requireNonNull(version, "Null version");
    this.version = version;
  }

  /**
   * Name of the library.
   * @return name of the library
   */
  @Nonnull
  @Override
  public String getLibraryName() {
    return libraryName;
  }

  /**
   * Version of the library.
   * @return version of the library
   */
  @Nonnull
  @Override
  public String getVersion() {
    return version;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) {
      return true;
    }
    // Compares through the getters, so an instance of a different LibraryVersionBase subclass with
    // equal values counts as equal.
    if (other instanceof LibraryVersionBase) {
      LibraryVersionBase that = (LibraryVersionBase) other;
      return libraryName.equals(that.getLibraryName()) && version.equals(that.getVersion());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Multiplication binds before XOR, and int overflow wraps; with both hashes 0 the result is
    // 1000003 squared wrapped to -721379959.
    return (libraryName.hashCode() ^ 1000003) * 1000003 ^ version.hashCode();
  }

  @Override
  public String toString() {
    return "LibraryVersion{libraryName=" + libraryName + ", version=" + version + "}";
  }
}
