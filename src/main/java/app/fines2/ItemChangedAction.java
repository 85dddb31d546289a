/*
 * Zero-argument callback that asks the fragment's adapter to rebind the single row whose index is
 * the pair's first element, leaving the list contents unchanged. It is passed to the confirm
 * dialog together with RemoveFineAction.
 */
package app.fines2;

import androidx.recyclerview.widget.RecyclerView;

import com.daltedor.ui.fines.FinesFragment;

import kotlin.Pair;
import app.ui.FineUi;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ItemChangedAction extends Lambda implements Function0 {

    public final FinesFragment fragment;
    public final Pair<Integer, FineUi> item;

    public ItemChangedAction(FinesFragment fragment, Pair<Integer, FineUi> item) {
        super(0);
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public Object invoke() {
        final RecyclerView.Adapter adapter = this.fragment.adapter;
        adapter.notifyItemRangeChanged(((Number) item.getFirst()).intValue(), 1);
        return Unit.INSTANCE;
    }
}
