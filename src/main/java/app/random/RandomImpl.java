/*
 * Supplies the Random held by its storage holder, failing fast if the holder returns null instead
 * of a generator.
 */
package app.random;

import java.util.Random;
import kotlin.jvm.internal.Intrinsics;

public final class RandomImpl extends RandomBase {
    public final ImplStorage implStorage = new ImplStorage();

    @Override
    public Random getRandom() {
        Object random = this.implStorage.get();
        Intrinsics.checkNotNullExpressionValue(random, "implStorage.get()");
        return (Random) random;
    }
}
