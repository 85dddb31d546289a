/*
 * Gives each thread its own Random, created on that thread's first get.
 */
package app.random;

/** One java.util.Random per thread. */
final class ImplStorage extends ThreadLocal<java.util.Random> {
    @Override
    protected java.util.Random initialValue() {
        return new java.util.Random();
    }
}
