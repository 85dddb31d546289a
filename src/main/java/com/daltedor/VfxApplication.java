package com.daltedor;

import android.app.Application;
import com.google.firebase.FirebaseApp;
import repository.AppDependencies;

/**
 * Application subclass that starts Firebase from the string resources (no content provider
 * does it here) and hands the dependency graph its context.
 */
public final class VfxApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		FirebaseApp.initializeApp(this);
		try {
			AppDependencies.GraphHolder.graph.init(this);
		} catch (Exception noNetworkYet) {
			// the context is kept all the same; each request checks the network again
		}
	}
}
