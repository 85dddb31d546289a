/*
 * Zero-argument Kotlin function object; each invoke calls dependencies.transports() on the
 * instance captured at construction and returns its result.
 */
package repository;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

public final class TransportsLambda extends Lambda implements Function0 {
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
