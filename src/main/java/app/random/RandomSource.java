/*
 * Abstract source of random bits, with a serializable DEFAULT that forwards every call to the
 * shared impl instance.
 */
package app.random;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class RandomSource {
    public static final RandomSource.Default DEFAULT = new RandomSource.Default((DefaultConstructorMarker) null);
    public static final RandomSource impl = new RandomImpl();

    public abstract int nextBits();

    public static final class Default extends RandomSource implements Serializable {
        public Default(DefaultConstructorMarker constructorMarker) {
        }

        @Override
        public int nextBits() {
            // impl is read at call time, so DEFAULT works even though it is constructed before
            // impl is assigned.
            return RandomSource.impl.nextBits();
        }
    }
}
