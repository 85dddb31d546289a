/*
 * Keeps a set of LibraryVersionBase entries whose iteration order depends on kind; duplicates
 * collapse according to the entries' equals and hashCode.
 */
package app.version;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

public class LibraryVersionRegistry {

  public static volatile LibraryVersionRegistry instance;

  public final Set<LibraryVersionBase> versions;

  public LibraryVersionRegistry(int kind) {
    // kind 1 keeps the insertion order
    if (kind != 1) {
      // Any kind other than 1 gets a set with no defined order.
      this.versions = new HashSet<>();
      return;
    }
    this.versions = new LinkedHashSet<>();
  }

}
