package app.random;

/** A source whose bits come from a java.util.Random that the subclass supplies. */
public abstract class RandomBase extends RandomSource {
    public abstract java.util.Random getRandom();

    @Override
    public int nextBits() {
        return getRandom().nextInt();
    }
}
