package app.fines2;

import com.daltedor.ui.fines.FinesFragment;

import app.callbacks.CloseCallback;
import app.fines.BaseViewModel;
import app.parser.MediaFileSaver;
import app.ui.FineUi;

/**
 * Dialog callback that archives the fine first and then updates the list, either by a full reload
 * or by removing one row.
 */
public final class RemoveFineAction extends v7.k_2 implements CloseCallback {

    public final FinesFragment fragment;
    public final k7.f_2<Integer, FineUi> item;

    public RemoveFineAction(FinesFragment fragment, k7.f_2<Integer, FineUi> item) {
        super(0);
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public Object invoke() {
        final FinesFragment fragment = this.fragment;
        final BaseViewModel viewModel = fragment.viewModel;

        viewModel.addResolutionToArchive2(fragment.f0(), item.f);

        final ResolutionAdapter adapter = this.fragment.adapter;

        // When only a single paid item is listed, the whole list is reloaded instead of removing
        // one row.
        if (adapter.hasSinglePaidItem()) {

            final FinesFragment fragment2 = this.fragment;

            fragment2.showLoading();
            MediaFileSaver.isVisible = true;
            fragment2.loadData();
        } else {
            final ResolutionAdapter adapter2 = this.fragment.adapter;

            // Assumes the fine still sits at the index recorded when the dialog was shown.
            adapter2.items.remove(((Number) item.e).intValue());
            adapter2.a.e(((Number) item.e).intValue(), 1);
            int itemCount = adapter2.getItemCount();
            adapter2.a.c(((Number) item.e).intValue(), itemCount);
        }

        return k7.k_2.a;
    }
}
