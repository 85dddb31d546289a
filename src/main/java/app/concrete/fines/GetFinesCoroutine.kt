/*
 * Republishes the stored response without a network request, and posts nothing when no response is
 * stored.
 */
package app.concrete.fines

import androidx.lifecycle.MutableLiveData
import app.ui.FineUi
import app.ui.SingleUseValue

internal suspend fun getFinesCoroutine(
    viewModelConcrete: ConcreteFinesViewModel,
    finesLiveData: MutableLiveData<SingleUseValue<List<FineUi>>>
) {
    viewModelConcrete.loadSubscription(finesLiveData)
}
