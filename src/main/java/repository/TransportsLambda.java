package repository;

import jvm.Lambda;

import functions.CloseCallback;

/**
 * Zero-argument callback that fetches the transports dependency each time it is invoked.
 */
public final class TransportsLambda extends Lambda implements CloseCallback {
    public final AppDependencies dependencies;

    public TransportsLambda(AppDependencies appDependencies) {
        super(0);
        this.dependencies = appDependencies;
    }

    @Override
    public Object invoke() {
        return this.dependencies.transports();
    }
}
