package com.daltedor;

import android.app.Application;

/**
 * Application subclass with no members of its own; it adds nothing to the base class.
 */
public final class VfxApplication extends Application {
}
