package app.version;

import android.content.Context;

import p5.d_2;
import p5.f_2;
import p5.u_2;

public final class LibraryVersionComponentFactory implements f_2 {
  public final String libraryName;
  public final LibraryVersionComponent.VersionExtractor versionExtractor;

  public LibraryVersionComponentFactory(String libraryName,
                                           LibraryVersionComponent.VersionExtractor versionExtractor) {
    this.libraryName = libraryName;
    this.versionExtractor = versionExtractor;
  }

  /**
   * The container must be a u_2. If the extractor returns null, LibraryVersion throws
   * NullPointerException.
   */
  @Override
  public final Object a(d_2 container) {
    return new LibraryVersion(libraryName, versionExtractor.extract(
            ((u_2) container).a(Context.class)));
  }
}
