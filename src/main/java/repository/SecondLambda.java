/*
 * Zero-argument Kotlin function object; each invoke calls dependencies.secondary() on the instance
 * captured at construction and returns its result.
 */
package repository;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

public final class SecondLambda extends Lambda implements Function0 {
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
