/*
 * Click listener that does nothing; showStatus installs the shared instance on hidden pay buttons.
 */
package app.fines2;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener noOp = new NoOpClickListener();

    @Override
    public final void onClick(final View v) {
        int code = ResolutionAdapter.NotPaidViewHolder.DEFAULT_CODE;
    }
}
