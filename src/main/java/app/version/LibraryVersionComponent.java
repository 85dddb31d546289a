package app.version;

import android.content.Context;

import p5.b_2;
import p5.c_2;
import p5.k_2;

public class LibraryVersionComponent {

  /**
   * Fixed version. A null name or version throws here, when the component is created.
   */
  public static c_2<?> createComponent(String libraryName, String version) {
    LibraryVersion libraryVersion = new LibraryVersion(libraryName, version);
    c_2.b_2 builder = c_2.a(LibraryVersionBase.class);
    builder.d = 1;
    builder.e = new b_2(libraryVersion, 0);
    return builder.b();
  }

  /**
   * The version is read only when the factory runs, from the Context it receives then.
   */
  public static c_2<?> createComponentWithExtractor(
          String libraryName, VersionExtractor<Context> versionExtractor) {
    c_2.b_2 builder = c_2.a(LibraryVersionBase.class);
    builder.d = 1;
    builder.a(new k_2(Context.class, 1, 0));
    builder.e = new LibraryVersionComponentFactory(libraryName, versionExtractor);
    return builder.b();
  }

  public interface VersionExtractor<T> {
    /**
     * Get the version of a library for the T context.
     */
    String extract(T context);
  }
}
