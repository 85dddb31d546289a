package app.fines2;

import android.view.View;

import app.fines2.ResolutionAdapter.PaidViewHolder;
import kotlin.Pair;
import app.ui.FineUi;
import app.ui.SingleUseValue;

public final class ArchiveClickListener implements View.OnClickListener {
    public final int action;
    public final PaidViewHolder owner;
    public final FineUi item;

    public ArchiveClickListener(PaidViewHolder owner, FineUi item, int action) {
        this.action = action;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(final View v) {
        // Action 0 sends the item on showEmitter. Any other action sends the holder position paired with
        // the item on archiveEmitter.
        switch (action) {
            case 0: {
                PaidViewHolder holder = owner;
                FineUi resolutionItem = item;
                holder.showEmitter.setValue(new SingleUseValue<>(resolutionItem));
                break;
            }
            default: {
                PaidViewHolder holder = owner;
                FineUi resolutionItem = item;
                // The position is read at click time, not when the listener was built.
                holder.archiveEmitter.setValue(new SingleUseValue<>(new Pair<>(holder.getBindingAdapterPosition(), resolutionItem)));
                break;
            }
        }
    }
}
