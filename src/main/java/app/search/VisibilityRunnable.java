/*
 * A Runnable that hides the fragment's hideShow group when mode is 0 and shows it for any other
 * mode, so one class serves both posted actions.
 */
package app.search;

import android.view.View;
import android.view.ViewGroup;

import com.daltedor.ui.search.SearchFragment;

public final class VisibilityRunnable implements Runnable {
    public final int mode;

    public final SearchFragment fragment;

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                ViewGroup hideShow = this.fragment.hideShow;
                // GONE also gives up the group's layout space, unlike INVISIBLE.
                hideShow.setVisibility(View.GONE);
                break;
            }
            default: {
                ViewGroup hideShow = this.fragment.hideShow;
                hideShow.setVisibility(View.VISIBLE);
            }
        }
    }

    public VisibilityRunnable(SearchFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }
}
