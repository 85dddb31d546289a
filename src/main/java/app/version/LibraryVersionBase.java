package app.version;

/** A library's name and version, as the version components hand it out. */
public abstract class LibraryVersionBase {
  public abstract String getLibraryName();

  public abstract String getVersion();
}
