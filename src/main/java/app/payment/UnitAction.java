package app.payment;

import callbacks.CloseCallback;

import core.NoResult;

import lambdas.LambdaBase;

/**
 * Does nothing but return NoResult.INSTANCE; reuse the shared INSTANCE.
 */
public final class UnitAction extends LambdaBase implements CloseCallback {
    public static final UnitAction INSTANCE = new UnitAction();

    public UnitAction() {
        super(0);
    }

    @Override
    public Object invoke() {
        return NoResult.INSTANCE;
    }
}
