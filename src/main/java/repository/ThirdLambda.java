package repository;

import jvm.Lambda;

import functions.CloseCallback;

/**
 * Zero-argument callback that fetches the tertiary dependency on each invoke.
 */
public final class ThirdLambda extends Lambda implements CloseCallback {
    public final AppDependencies dependencies;

    public ThirdLambda(AppDependencies appDependencies) {
        super(0);
        this.dependencies = appDependencies;
    }

    @Override
    public Object invoke() {
        return this.dependencies.tertiary();
    }
}
