/*
 * Adapts a Kotlin no-argument callback to a dialog cancel listener, so cancelling the dialog runs
 * the callback.
 */
package app.fines;

import android.content.DialogInterface;

import com.daltedor.ui.base.BaseFragment;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;

public final class CloseOnCancelListener implements DialogInterface.OnCancelListener {
    public final Function0 onCloseListener;

    public final int mode;

    public CloseOnCancelListener(Function0 onCloseListener, int mode) {
        this.mode = mode;
        this.onCloseListener = onCloseListener;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface){
        // Every mode value, including ones other than 0 and 1, ends in the same callback
        // invocation, so mode only picks a branch and does not change the outcome.
        switch (mode){
            case 0:{
                Function0 onCloseListener = this.onCloseListener;
                // Fails fast with an exception if the stored callback is null, before invoking it.
                Intrinsics.checkNotNullParameter(onCloseListener, "$onCloseListener");
                onCloseListener.invoke();
                return;
            }
            case 1:{
                Function0 onCloseListener = this.onCloseListener;
                int marker = BaseFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(onCloseListener, "$onCloseListener");
                onCloseListener.invoke();
                return;
            }
            default: {
                Function0 onCloseListener = this.onCloseListener;
                int marker = BaseFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(onCloseListener, "$onCloseListener");
                onCloseListener.invoke();
                return;
            }
        }
    }
}
