/*
 * Zero-argument Kotlin function object; each invoke calls dependencies.tertiary() on the instance
 * captured at construction and returns its result.
 */
package repository;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

public final class ThirdLambda extends Lambda implements Function0 {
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
