/*
 * Handles taps on an unpaid fine row. Action 0 is the row tap. It emits the item on showEmitter,
 * then ignores further taps on the same holder until the holder's handler clears clickLocked 2000
 * ms later. Any other action is the pay button, which emits the item on payEmitter with no
 * throttling.
 */
package app.fines2;

import android.os.Handler;
import android.view.View;

import app.fines2.ResolutionAdapter.NotPaidViewHolder;
import app.ui.FineUi;
import app.ui.SingleUseValue;

public final class DecreeClickListener implements View.OnClickListener {
    public final int action;
    public final NotPaidViewHolder owner;
    public final FineUi item;

    public DecreeClickListener(NotPaidViewHolder owner, FineUi item, int action) {
        this.action = action;
        this.owner = owner;
        this.item = item;
    }

    /**
     * The lock belongs to the holder, not the item, so a holder recycled for another item within
     * the window still ignores taps.
     */
    private static final long CLICK_DELAY = 2000L;
    @Override
    public final void onClick(final View v) {
        switch (action) {
            case 0: {
                NotPaidViewHolder holder = owner;
                FineUi resolutionItem = item;
                if (!holder.clickLocked) {
                    holder.clickLocked = true;
                    holder.showEmitter.setValue(new SingleUseValue<>(resolutionItem));
                    Handler handler = holder.uiHandler;
                    // The lambda runs on the handler's looper and clears the lock whether or not
                    // the holder was rebound meanwhile.
                    Runnable delayedTask = () -> holder.clickLocked = false;
                    handler.postDelayed(delayedTask, CLICK_DELAY);
                }
                break;
            }
            default: {
                NotPaidViewHolder holder = owner;
                FineUi resolutionItem = item;
                holder.payEmitter.setValue(new SingleUseValue<>(resolutionItem));
                break;
            }
        }
    }
}
