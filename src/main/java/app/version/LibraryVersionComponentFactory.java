/*
 * Creates a LibraryVersion when the component container asks for one. Each create call fetches the
 * Context from the container, asks the stored extractor for the version and pairs it with the
 * fixed library name.
 */
package app.version;

import android.content.Context;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

public final class LibraryVersionComponentFactory implements ComponentFactory<LibraryVersionBase> {
  public final String libraryName;
  /**
   * This is a raw type, so extract receives the Context as a plain Object.
   */
  public final LibraryVersionComponent.VersionExtractor versionExtractor;

  public LibraryVersionComponentFactory(String libraryName,
                                           LibraryVersionComponent.VersionExtractor versionExtractor) {
    this.libraryName = libraryName;
    this.versionExtractor = versionExtractor;
  }

  /**
   * The container supplies the Context. If the extractor returns null, LibraryVersion throws
   * NullPointerException.
   */
  @Override
  public final LibraryVersionBase create(ComponentContainer container) {
    return new LibraryVersion(libraryName, versionExtractor.extract(
            container.get(Context.class)));
  }
}
