package app.fines2;

import android.view.View;

import app.fines2.ResolutionAdapter.PaidViewHolder;
import k7.f_2;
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
        // Action 0 sends the item on showEmitter. Any other action sends holder.e() paired with
        // the item on archiveEmitter.
        switch (action) {
            case 0: {
                PaidViewHolder holder = owner;
                FineUi resolutionItem = item;
                holder.showEmitter.j(new SingleUseValue<>(resolutionItem));
                break;
            }
            default: {
                PaidViewHolder holder = owner;
                FineUi resolutionItem = item;
                // holder.e() is read at click time, not when the listener was built.
                holder.archiveEmitter.j(new SingleUseValue<>(new f_2<>(holder.e(), resolutionItem)));
                break;
            }
        }
    }
}
