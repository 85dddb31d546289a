package app.version;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

public class LibraryVersionComponent {

  /**
   * Fixed version. A null name or version throws here, when the component is created.
   */
  public static Component<?> createComponent(String libraryName, String version) {
    LibraryVersion libraryVersion = new LibraryVersion(libraryName, version);
    // a set member whose factory hands out the fixed version
    return Component.intoSet(libraryVersion, LibraryVersionBase.class);
  }

  /**
   * The version is read only when the factory runs, from the Context it receives then.
   */
  public static Component<?> createComponentWithExtractor(
          String libraryName, VersionExtractor<Context> versionExtractor) {
    Component.Builder<LibraryVersionBase> builder = Component.intoSetBuilder(LibraryVersionBase.class);
    builder.add(Dependency.required(Context.class));
    builder.factory(new LibraryVersionComponentFactory(libraryName, versionExtractor));
    return builder.build();
  }

  public interface VersionExtractor<T> {
    /**
     * Get the version of a library for the T context.
     */
    String extract(T context);
  }
}
