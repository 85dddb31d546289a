package app.fines;

import android.content.DialogInterface;

import com.daltedor.ui.base.BaseFragment;

/**
 * Runs the close callback whenever the dialog is cancelled.
 */
public final class CloseOnCancelListener implements DialogInterface.OnCancelListener {
    public final u7.a_2 onCloseListener;

    public final int mode;

    public CloseOnCancelListener(u7.a_2 onCloseListener, int mode) {
        this.mode = mode;
        this.onCloseListener = onCloseListener;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface){
        // All three branches end in the same c() call, so any mode value, including an unknown
        // one, closes.
        switch (mode){
            case 0:{
                u7.a_2 onCloseListener = this.onCloseListener;
                o1.a_2.g(onCloseListener, "$onCloseListener");
                onCloseListener.c();
                return;
            }
            case 1:{
                u7.a_2 onCloseListener = this.onCloseListener;
                int marker = BaseFragment.classMarker;
                o1.a_2.g(onCloseListener, "$onCloseListener");
                onCloseListener.c();
                return;
            }
            default: {
                u7.a_2 onCloseListener = this.onCloseListener;
                int marker = BaseFragment.classMarker;
                o1.a_2.g(onCloseListener, "$onCloseListener");
                onCloseListener.c();
                return;
            }
        }
    }
}
