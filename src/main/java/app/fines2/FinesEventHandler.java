/*
 * Routes fines-screen events to the fragment: as a swipe-refresh listener it restarts loading, and
 * as a LiveData observer it handles one event type chosen by the kind field. Every observed value
 * is a SingleUseValue, and the result of its take() drives the branch; a null result leaves the
 * screen untouched. Branches read and change shared state on the fragment (adapter items, views,
 * view model) and set static flags on MediaFileSaver. Kinds 1 to 6 have their own branches, and
 * any other kind falls to the default branch, which inserts transport rows at the top of the list.
 */
package app.fines2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.daltedor.domain.models.http.ResolutionResponse;
import com.daltedor.domain.models.http.ResolutionsResponse;
import com.daltedor.domain.models.http.SubscriptionResponse;
import com.daltedor.ui.fines.FinesFragment;
import com.daltedor.ui.payment.PaymentActivity;

import app.parser.MediaFileSaver;
import app.parser.ParserKt;
import app.ui.FineUi;
import app.ui.SingleUseValue;
import app.ui.TransportUi;
import androidx.core.os.BundleKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import ua.mvs.vfx.R;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import kotlin.Pair;

public final class FinesEventHandler implements SwipeRefreshLayout.OnRefreshListener, Observer {

    public final FinesFragment fragment;
    // Selects which of the fragment's observed events this instance handles
    public final int kind;

    /**
     * One instance serves one event kind, so several instances can share the same fragment, each
     * registered for a different event.
     */
    public FinesEventHandler(FinesFragment fragment, final int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onRefresh() {
        final FinesFragment finesFragment = fragment;
        final int DEFAULT_INDEX = FinesFragment.DEFAULT_INDEX;

        // Loading is shown before loadData starts, so the loading state is up while data is
        // fetched; RemoveFineAction runs the same three steps when it needs a full reload.
        finesFragment.showLoading();
        MediaFileSaver.isVisible = true;
        finesFragment.loadData();
    }

    @Override
    public void onChanged(Object value) {
        // Each branch casts value to SingleUseValue, so the observed LiveData must carry that type
        // or a ClassCastException is thrown.
        switch (kind) {
            case 1: {
                final FinesFragment finesFragment2 = fragment;
                final SingleUseValue singleUseValue2 = (SingleUseValue) value;
                final int DEFAULT_INDEX2 = FinesFragment.DEFAULT_INDEX;

                // Only the second element of the pair is read: it is treated as a list and joined
                // with spaces into infoTransportsView.
                Pair pair = (Pair) singleUseValue2.take();

                if (pair != null) {

                    // Content is shown and the refresh indicator stopped before the text is set,
                    // which ends a pull-to-refresh started in onRefresh.
                    finesFragment2.showContent();
                    ((SwipeRefreshLayout) finesFragment2.findCachedView(R.id.swipeRefreshView)).setRefreshing(false);
                    final TextView textView = finesFragment2.infoTransportsView;
                    textView.setText(ParserKt.joinWithSpaces((List) pair.getSecond()));
                }
                return;
            }
            case 2: {
                final FinesFragment finesFragment3 = fragment;
                final SingleUseValue singleUseValue3 = (SingleUseValue) value;
                final int DEFAULT_INDEX3 = FinesFragment.DEFAULT_INDEX;

                FineUi fineUi = (FineUi) singleUseValue3.take();

                if (fineUi != null) {

                    final NavController navController = NavHostFragment.findNavController(finesFragment3);
                    final FinesViewModel viewModel = finesFragment3.viewModel;

                    // The bundle holds the resolution at fineUi.position in the view model's
                    // resolutions list, so that position must index the list.
                    navController.navigate(R.id.action_finesScreen_to_resolutionScreen, viewModel.createResolutionBundle(fineUi), null, null);
                }
                return;
            }
            case 3: {
                final FinesFragment finesFragment4 = fragment;
                final SingleUseValue singleUseValue4 = (SingleUseValue) value;
                final int DEFAULT_INDEX4 = FinesFragment.DEFAULT_INDEX;

                TransportUi transportUi = (TransportUi) singleUseValue4.take();

                if (transportUi != null) {

                    // The save flag is cleared on the tapped transport before that same object is
                    // put in the bundle.
                    transportUi.save = false;
                    final FinesViewModel viewModel2 = finesFragment4.viewModel;

                    // The subscription is rebuilt field by field from the tapped transport, and
                    // its plate is then used for filtering.
                    final SubscriptionResponse resolutionEntity = new SubscriptionResponse(transportUi.id, transportUi.vehiclePlate, transportUi.document, transportUi.brand, transportUi.isSuccess, transportUi.isPersistent);

                    final Iterable<ResolutionResponse> resolutions = viewModel2.resolutions;
                    // resolutions of the selected vehicle only
                    final List<ResolutionResponse> filtered = new ArrayList<>();

                    // Objects.equals keeps the plate comparison null-safe, so a resolution with no
                    // plate matches only a transport with no plate. For example, with resolutions
                    // for plates AA1 and BB2 and a tapped transport AA1, only the first is kept.
                    for (final Object next : resolutions) {

                        ResolutionResponse resolutionResponse1 = (ResolutionResponse) next;

                        if (Objects.equals(resolutionResponse1.getVehiclePlate(), resolutionEntity.getVehiclePlate())) {
                            filtered.add((ResolutionResponse) next);
                        }
                    }

                    // The brand comes from the transport, and the last two arguments are fixed at
                    // 0 and an empty string.
                    final ResolutionsResponse resolutionsResponse = new ResolutionsResponse(resolutionEntity.getVehicleBrand(), filtered, resolutionEntity, 0, "");

                    // The next screen receives the filtered resolutions under the key
                    // BundleResolutions and the transport under BundleTransportKey.
                    NavHostFragment.findNavController(finesFragment4).navigate(R.id.action_finesScreen_to_resolutionsScreen, BundleKt.bundleOf(new Pair<String, ResolutionsResponse>("BundleResolutions", resolutionsResponse), new Pair<String, TransportUi>("BundleTransportKey", transportUi)), null, null);
                    MediaFileSaver.isReady = true;
                }
                return;
            }
            case 4: {
                final FinesFragment finesFragment5 = fragment;
                final SingleUseValue singleUseValue5 = (SingleUseValue) value;
                final int DEFAULT_INDEX5 = FinesFragment.DEFAULT_INDEX;

                FineUi fineUi2 = (FineUi) singleUseValue5.take();

                if (fineUi2 != null) {

                    final Activity activity = finesFragment5.getActivity();

                    // getActivity() is null when the fragment is not attached; the tap is then
                    // dropped, and because the value was already taken it is not retried.
                    if (activity != null) {

                        MediaFileSaver.isLoading = true;
                        final Intent intent = new Intent(activity, PaymentActivity.class);
                        final FinesViewModel viewModel3 = finesFragment5.viewModel;

                        // The whole resolution bundle is nested as a single extra under the key
                        // PaymentActivity.
                        intent.putExtra("PaymentActivity", viewModel3.createResolutionBundle(fineUi2));
                        activity.startActivity(intent);
                    }
                }
                return;
            }
            case 5: {
                final FinesFragment finesFragment = fragment;
                final SingleUseValue singleUseValue = (SingleUseValue) value;
                final int DEFAULT_INDEX = FinesFragment.DEFAULT_INDEX;

                Pair pair = (Pair) singleUseValue.take();

                if (pair != null) {

                    final Pair pair2 = pair;

                    final String title = finesFragment.getString(R.string.attention);

                    final String message = finesFragment.getString(R.string.question_hide_resolution);

                    // Both actions keep the pair, whose first element is the adapter index and
                    // whose second is the fine; showConfirmDialog receives them in this order and
                    // decides when each one runs.
                    final ItemChangedAction itemChangedAction = new ItemChangedAction(finesFragment, pair2);
                    final RemoveFineAction removeFineAction = new RemoveFineAction(finesFragment, pair2);

                    finesFragment.showConfirmDialog(title, message, itemChangedAction, removeFineAction);

                }
                return;
            }
            case 6: {
                final FinesFragment finesFragment6 = fragment;
                final SingleUseValue singleUseValue6 = (SingleUseValue) value;
                final int DEFAULT_INDEX6 = FinesFragment.DEFAULT_INDEX;

                Collection collection = (List) singleUseValue6.take();

                if (collection != null) {

                    final ResolutionAdapter adapter = finesFragment6.adapter;

                    // An empty list only switches to the content state; a non-empty one swaps the
                    // loading bar for the data view and adds the new items. In both paths the
                    // refresh indicator is stopped afterwards.
                    if (!collection.isEmpty()) {

                        adapter.removeNonTransportItems();

                        final ContentLoadingProgressBar loadingBarView = finesFragment6.loadingBarView;
                        loadingBarView.hide();
                        finesFragment6.loadingBarView.setVisibility(View.GONE);
                        finesFragment6.infoTransportsView.setVisibility(View.GONE);
                        finesFragment6.transportDataView.setVisibility(View.VISIBLE);

                        adapter.removeNonTransportItems();
                        adapter.items.addAll(collection);
                        // A full notifyDataSetChanged is used because items were both removed and
                        // added in one step.
                        adapter.notifyDataSetChanged();
                    } else {
                        finesFragment6.showContent();
                    }
                    ((SwipeRefreshLayout) finesFragment6.findCachedView(R.id.swipeRefreshView)).setRefreshing(false);
                }
                return;
            }
            default: {
                final FinesFragment finesFragment7 = fragment;
                final SingleUseValue singleUseValue7 = (SingleUseValue) value;
                final int DEFAULT_INDEX7 = FinesFragment.DEFAULT_INDEX;

                List list2 = (List) singleUseValue7.take();

                if (list2 != null) {

                    if (!list2.isEmpty()) {

                        final ResolutionAdapter adapter3 = finesFragment7.adapter;

                        // drop the previous transports header before inserting the new one
                        if (!adapter3.items.isEmpty() && adapter3.items.get(0).uiType == FineUi.ItemType.HEADER_TRANSPORTS) {

                            // The header sits at index 0 and the entry after it at index 1, so
                            // removing index 0 twice drops both before a two-row removal is
                            // notified.
                            adapter3.items.remove(0);
                            adapter3.items.remove(0);
                            adapter3.notifyItemRangeRemoved(0, 2);
                        }

                        final ResolutionAdapter adapter5 = finesFragment7.adapter;

                        // Each item goes to index 0, so the new rows end up in reverse order: a
                        // list [A, B] leaves B first, then A, then the older items.
                        for (FineUi item : (List<FineUi>) list2) {
                            adapter5.items.add(0, item);
                        }

                        final int size = list2.size();
                        // A single range insert covers every new row at the top, matching the list
                        // size just added.
                        adapter5.notifyItemRangeInserted(0, size);
                    }

                    final View transportDataView = finesFragment7.transportDataView;

                    // The data view is shown for any non-null list, even an
                    // empty one.
                    if (transportDataView.getVisibility() != View.VISIBLE) {
                        transportDataView.setVisibility(View.VISIBLE);
                    }
                }
                return;
            }
        }
    }
}
