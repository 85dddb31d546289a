/*
 * Wraps a value that take() returns once; each later call returns null instead.
 */
package app.ui;

public final class SingleUseValue<T> {
    public final T value;

    public boolean consumed;

    public SingleUseValue(T value) {
        this.value = value;
    }

    public final T take() {
        if (consumed) {
            return null;
        }
        consumed = true;
        return value;
    }
}
