package repository;

import jvm.Lambda;

import functions.CloseCallback;

/**
 * Zero-argument callback that fetches the secondary dependency on each invoke.
 */
public final class SecondLambda extends Lambda implements CloseCallback {
    public final AppDependencies dependencies;

    public SecondLambda(AppDependencies appDependencies) {
        super(0);
        this.dependencies = appDependencies;
    }

    @Override
    public Object invoke() {
        return this.dependencies.secondary();
    }
}
