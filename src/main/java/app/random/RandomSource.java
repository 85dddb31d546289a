package app.random;

import java.io.Serializable;

import v7.f_2;

public abstract class RandomSource {
    /**
     * DEFAULT keeps no state of its own; every call goes to impl.
     */
    public static final RandomSource.Default DEFAULT = new RandomSource.Default((f_2) null);
    /**
     * impl is chosen once, at class initialization.
     */
    public static final RandomSource impl = q7.b_2.a.b();

    public abstract int nextBits();

    public static final class Default extends RandomSource implements Serializable {
        public Default(f_2 constructorMarker) {
        }

        @Override
        public int nextBits() {
            return RandomSource.impl.nextBits();
        }
    }
}
