package app.fines2;

import androidx.recyclerview.widget.RecyclerView;

import com.daltedor.ui.fines.FinesFragment;

import app.callbacks.CloseCallback;
import app.ui.FineUi;

/**
 * Dialog callback that only redraws the row at the stored index. It leaves both the items and the
 * archive untouched.
 */
public final class ItemChangedAction extends v7.k_2 implements CloseCallback {

    public final FinesFragment fragment;
    public final k7.f_2<Integer, FineUi> item;

    public ItemChangedAction(FinesFragment fragment, k7.f_2<Integer, FineUi> item) {
        super(0);
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public Object invoke() {
        final RecyclerView.Adapter adapter = this.fragment.adapter;
        adapter.a.c(((Number) item.e).intValue(), 1);
        return k7.k_2.a;
    }
}
