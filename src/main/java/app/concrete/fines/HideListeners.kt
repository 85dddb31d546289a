package app.concrete.fines

import app.parser.MediaFileSaver
import app.ui.FineUi
import com.daltedor.ui.concrete.ConcreteFinesFragment

/** "Yes" on hiding a paid fine: archives it and drops its row, or reloads when it was the last one. */
class ConfirmHideListener(
    private val fragment: ConcreteFinesFragment,
    private val item: Pair<Int, FineUi>,
) : () -> Unit {
    override fun invoke() {
        fragment.viewModelConcrete.addResolutionToArchive(fragment.requireContext(), item.second)
        val adapter = fragment.adapter
        if (adapter.hasSinglePaidItem()) {
            fragment.showLoading()
            MediaFileSaver.forceRefresh = true
            fragment.loadResolutions()
        } else {
            adapter.items.removeAt(item.first)
            adapter.notifyItemRemoved(item.first)
            adapter.notifyItemRangeChanged(item.first, adapter.itemCount)
        }
    }
}

/** "No" on hiding a paid fine: redraws its row, closing the swipe. */
class CancelHideListener(
    private val fragment: ConcreteFinesFragment,
    private val item: Pair<Int, FineUi>,
) : () -> Unit {
    override fun invoke() {
        fragment.adapter.notifyItemChanged(item.first)
    }
}
