package app.payment;

import callbacks.CloseCallback;

import core.NoResult;

import lambdas.LambdaBase;

/**
 * Does nothing but return NoResult.INSTANCE; the shared INSTANCE can be reused.
 */
public final class UnitCallback extends LambdaBase implements CloseCallback {
    public static final UnitCallback INSTANCE = new UnitCallback();

    public UnitCallback() {
        super(0);
    }

    @Override
    public Object invoke() {
        return NoResult.INSTANCE;
    }
}
