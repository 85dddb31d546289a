/*
 * Waits 400 ms and then gives keyboard focus back to the fragment's activeEdit field if one is
 * set; onTick does nothing, so only the finish has an effect.
 */
package app.search;

import android.os.CountDownTimer;
import android.widget.EditText;

import com.daltedor.ui.search.SearchFragment;

public final class RefocusTimer extends CountDownTimer {
    public final SearchFragment fragment;

    public RefocusTimer(SearchFragment fragment) {
        super(400L, 400L);
        this.fragment = fragment;
    }

    @Override
    public void onFinish() {
        // Does nothing when no field is pending or the fragment has no context, for example after
        // it is detached.
        if (this.fragment.activeEdit != null && this.fragment.getContext() != null) {
            this.fragment.requireContext();
            EditText editText = this.fragment.activeEdit;
            if (editText != null) {
                editText.requestFocus();
            }
            // Clearing the field means each stored field gets focus once per pending request.
            this.fragment.activeEdit = null;
        }
    }

    @Override
    public void onTick(long j) {
    }
}
