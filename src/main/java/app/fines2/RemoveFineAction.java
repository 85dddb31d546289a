/*
 * Zero-argument callback that archives the fine held in the pair through the view model and then
 * updates the list. When the adapter reports a single paid item, it reloads all data the same way
 * a swipe refresh does; otherwise it removes only the row at the pair's index.
 */
package app.fines2;

import com.daltedor.ui.fines.FinesFragment;

import kotlin.Pair;
import app.fines.BaseViewModel;
import app.parser.MediaFileSaver;
import app.ui.FineUi;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RemoveFineAction extends Lambda implements Function0 {

    public final FinesFragment fragment;
    public final Pair<Integer, FineUi> item;

    public RemoveFineAction(FinesFragment fragment, Pair<Integer, FineUi> item) {
        super(0);
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public Object invoke() {
        final FinesFragment fragment = this.fragment;
        final BaseViewModel viewModel = fragment.viewModel;

        // Archiving happens first, so it takes place whichever way the list is then refreshed.
        viewModel.addResolutionToArchive(fragment.requireContext(), item.getSecond());

        final ResolutionAdapter adapter = this.fragment.adapter;

        if (adapter.hasSinglePaidItem()) {

            final FinesFragment fragment2 = this.fragment;

            fragment2.showLoading();
            MediaFileSaver.isVisible = true;
            fragment2.loadData();
        } else {
            final ResolutionAdapter adapter2 = this.fragment.adapter;

            // The row is removed and its removal notified, then rows from that index on are marked
            // changed, so the rows below rebind at their new positions.
            adapter2.items.remove(((Number) item.getFirst()).intValue());
            adapter2.notifyItemRangeRemoved(((Number) item.getFirst()).intValue(), 1);
            int itemCount = adapter2.getItemCount();
            adapter2.notifyItemRangeChanged(((Number) item.getFirst()).intValue(), itemCount);
        }

        return Unit.INSTANCE;
    }
}
