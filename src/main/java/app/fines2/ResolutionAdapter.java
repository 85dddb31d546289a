/*
 * Displays a mixed list of fine rows in a RecyclerView: headers, paid and unpaid fines, a nested
 * horizontal list of transports and a warning row. Each FineUi's uiType code becomes the view
 * type. onCreateViewHolder turns that code back into an ItemType and picks a layout and holder,
 * and onBindViewHolder hands the item to that holder's bind. The adapter owns four MutableLiveData
 * emitters and passes them into holders when it creates them, so taps and swipes in any row come
 * out as SingleUseValue events on the adapter's public fields. Rows live in the public items list;
 * removeNonTransportItems sends its own notify calls.
 */
package app.fines2;

import android.content.res.ColorStateList;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.NoWhenBranchMatchedException;
import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.daltedor.domain.models.http.ResolutionResponse;
import kotlin.Pair;
import app.parser.DateUtils;
import app.ui.FineUi;
import app.ui.SingleUseValue;
import app.ui.TransportUi;
import views.ViewUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ua.mvs.vfx.R;

public final class ResolutionAdapter extends RecyclerView.Adapter {

    /**
     * Backing list for every row, indexed by adapter position. getItemViewType, onBindViewHolder
     * and getItemCount all read it, so any change to it needs a matching notify call to keep
     * RecyclerView in step.
     */
    public final List<FineUi> items = new ArrayList<>();
    /**
     * Shared by every TransportsViewHolder's inner list, so transport item views can be reused
     * across rows instead of each nested list keeping its own pool.
     */
    public final RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
    /**
     * Emits the item when a paid or unpaid row is tapped; paid and unpaid holders both receive
     * this same instance.
     */
    public final MutableLiveData<SingleUseValue<FineUi>> showEmitter = new MutableLiveData<>();
    /**
     * Emits the holder's binding position at event time, paired with the item, when a paid row is
     * archived by button or by swipe.
     */
    public final MutableLiveData<SingleUseValue<Pair<Integer, FineUi>>> archiveEmitter = new MutableLiveData<>();
    /**
     * Handed to each TransportAdapter, so taps inside a nested transport list come out here.
     */
    public final MutableLiveData<SingleUseValue<TransportUi>> transportsEmitter = new MutableLiveData<>();
    /**
     * Emits the item when an unpaid row's pay button is pressed.
     */
    public final MutableLiveData<SingleUseValue<FineUi>> payEmitter = new MutableLiveData<>();

    /**
     * The code stored on the item doubles as the view type; onCreateViewHolder maps it back to an
     * ItemType.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).uiType.code;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only returns ResolutionViewHolder subclasses.
        final ResolutionViewHolder holderResolutionData = (ResolutionViewHolder) holder;
        FineUi item = items.get(position);
        holderResolutionData.bind(item);
        if (holder instanceof TransportsViewHolder) {
            final TransportsViewHolder holderTransportData = (TransportsViewHolder) holder;
            // The shared pool is attached after bind has set the fresh inner adapter.
            holderTransportData.transportsList.setRecycledViewPool(viewPool);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // PAID_DATA is the fallback. Any view type not listed below leaves this value, so the paid
        // layout is inflated for it; for example, 100 becomes HEADER_PAID, while an unlisted code
        // becomes PAID_DATA.
        FineUi.ItemType uiType = FineUi.ItemType.PAID_DATA;
        switch (viewType) {
            case 100:
                uiType = FineUi.ItemType.HEADER_PAID;
                break;
            case 200:
                uiType = FineUi.ItemType.HEADER_NON_PAID;
                break;
            case 350:
                uiType = FineUi.ItemType.NOT_PAID_DATA;
                break;
            case 400:
                uiType = FineUi.ItemType.HEADER_TRANSPORTS;
                break;
            case 500:
                uiType = FineUi.ItemType.TRANSPORTS_DATA;
                break;
            case 600:
                uiType = FineUi.ItemType.HEADER_SPLIT;
                break;
        }
        final ResolutionViewHolder viewHolder;
        // Cases are the ordinals of FineUi.ItemType
        switch (uiType.ordinal()) {
            // Ordinals 0, 1 and 4 share the header layout, and HeaderViewHolder.bind picks the
            // title text by the same ordinals.
            case 0:
            case 1:
            case 4: {
                final View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.decree_header_item_layout, parent, false);
                viewHolder = new HeaderViewHolder(view);
                break;
            }
            case 2: {
                final View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.decree_paid_item_layout, parent, false);
                // Paid holders get the show and archive emitters, and unpaid holders get show and
                // pay, so both row kinds report plain taps on the same showEmitter.
                viewHolder = new PaidViewHolder(view, showEmitter, archiveEmitter);
                break;
            }
            case 3: {
                final View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.decree_not_paid_item_layout, parent, false);
                viewHolder = new NotPaidViewHolder(view, showEmitter, payEmitter);
                break;
            }
            case 5: {
                final View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.decree_transports_item_layout, parent, false);
                viewHolder = new TransportsViewHolder(view, transportsEmitter);
                break;
            }
            case 6: {
                // Ordinal 6 inflates a static warning layout whose holder binds nothing.
                final View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.decree_warning_item, parent, false);
                viewHolder = new WarningViewHolder(view);
                break;
            }
            default:
                // Thrown if the resolved type's ordinal has no case above.
                throw new NoWhenBranchMatchedException();
        }
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Walks the list from the end, so removing index i never shifts an index still to be visited,
     * and notifies each single removal. Example: [HEADER_PAID, PAID_DATA, HEADER_TRANSPORTS,
     * TRANSPORTS_DATA] removes index 1, then index 0, leaving the two transport rows at positions
     * 0 and 1. An empty list is left untouched.
     */
    public final void removeNonTransportItems() {
        if (!items.isEmpty() && items.size() != 0) {
            int i = items.size() - 1;
            while (i >= 0) {
                if (!(items.get(i).uiType == FineUi.ItemType.HEADER_TRANSPORTS)
                        && !(items.get(i).uiType == FineUi.ItemType.TRANSPORTS_DATA)) {
                    items.remove(i);
                    notifyItemRangeRemoved(i, 1);
                }
                i--;
            }
        }
    }

    /**
     * Counts PAID_DATA rows and returns false as soon as a second one is found. With zero or one
     * such row it returns true, so an empty list also yields true.
     */
    public final boolean hasSinglePaidItem() {
        int count = 0;
        Iterator<FineUi> iterator = items.iterator();
        while (iterator.hasNext()) {
            FineUi item = iterator.next();
            if (item.uiType == FineUi.ItemType.PAID_DATA) {
                count++;
                if (count > 1) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Base for every row holder; onBindViewHolder relies on bind to fill the views and set the
     * listeners for whatever item is now at that position.
     */
    public abstract static class ResolutionViewHolder
            extends RecyclerView.ViewHolder {

        public ResolutionViewHolder(final View itemView) {
            super(itemView);
        }

        public abstract void bind(final FineUi resolutionItem);
    }

    /**
     * One layout serves ordinals 0, 1 and 4; bind only changes the title string.
     */
    public static final class HeaderViewHolder
            extends ResolutionAdapter.ResolutionViewHolder {

        public final TextView title;

        public HeaderViewHolder(final View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.decreeHeader);
        }

        @Override
        public void bind(final FineUi resolutionItem) {
            // Cases are the ordinals of FineUi.ItemType
            switch (resolutionItem.uiType.ordinal()) {
                case 0:
                    title.setText(itemView.getResources().getString(R.string.paid_header));
                    break;
                case 1:
                    title.setText(itemView.getResources().getString(R.string.non_paid_header));
                    break;
                case 4:
                    title.setText(itemView.getResources().getString(R.string.my_auto_header));
                    break;
                // Other ordinals leave the title unchanged, so a recycled holder would keep its
                // earlier text.
                default:
                    break;
            }
        }
    }

    /**
     * Paid fine row with a swipe-to-reveal archive panel; both emitters are the adapter's own
     * instances, so events reach the adapter's observers directly.
     */
    public static final class PaidViewHolder
            extends ResolutionViewHolder {

        public final ImageView icon;
        public final TextView title;
        public final TextView date;

        public final RelativeLayout finesWrap;
        public final ConstraintLayout archiveLayout;
        public final SwipeRevealLayout swipeLayout;

        public final MutableLiveData<SingleUseValue<FineUi>> showEmitter;
        public final MutableLiveData<SingleUseValue<Pair<Integer, FineUi>>> archiveEmitter;

        public PaidViewHolder(final View itemView, final MutableLiveData<SingleUseValue<FineUi>> emitter,
                              final MutableLiveData<SingleUseValue<Pair<Integer, FineUi>>> emitterArchive) {
            super(itemView);
            this.showEmitter = emitter;
            this.archiveEmitter = emitterArchive;
            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.decreeTitle);
            date = itemView.findViewById(R.id.decreeDate);
            finesWrap = itemView.findViewById(R.id.finesWrap);
            archiveLayout = itemView.findViewById(R.id.toArchive);
            swipeLayout = itemView.findViewById(R.id.swipeArchive);
        }

        @Override
        public void bind(final FineUi resolutionItem) {
            icon.setBackground(resolutionItem.getTypeIcon(itemView.getResources()));
            String formatted = resolutionItem.formatAmount(itemView.getResources());
            // A zero amount ("0.00" and the currency) shows the paid status text instead of the
            // amount.
            if (formatted.startsWith("0.00 ")) {
                formatted = itemView.getResources().getString(R.string.paid_status_text);
            }
            title.setText(formatted);
            // Paid rows always use the primary tint, unlike unpaid rows, whose tint depends on pay
            // state.
            ViewUtils.tintBackground(icon, R.id.background, R.color.colorPrimary);
            ResolutionResponse responseItem = resolutionItem.resolutionObject;
            // A missing response or plate gives an empty plate, so the subtitle then starts with
            // the bullet separator.
            String vehiclePlate = responseItem == null ? null : responseItem.getVehiclePlate();
            if (vehiclePlate == null) {
                vehiclePlate = "";
            }
            String subtitle = vehiclePlate +
                    " • " +
                    DateUtils.reformatDate(responseItem == null
                            ? null
                            : responseItem.getViolationDate(), "dd MMMM yyyy");
            date.setText(subtitle);
            // New listeners are built on every bind so that each one captures the item now bound.
            // A tap on the row wrapper (action 0) emits on showEmitter, and the archive panel
            // (action 1) emits on archiveEmitter.
            finesWrap.setOnClickListener(new ArchiveClickListener(this, resolutionItem, 0));
            archiveLayout.setOnClickListener(new ArchiveClickListener(this, resolutionItem, 1));
            // The swipe listener, like the archive button listener, reads the position at swipe
            // time.
            SwipeRevealLayout.SimpleSwipeListener listener = new ArchiveSwipeListener(archiveEmitter,
                    resolutionItem, this);
            swipeLayout.setSwipeListener(listener);
            // Closes any panel left open by the previous item this recycled holder showed.
            swipeLayout.close(true);
        }

        /**
         * onOpened emits the holder's position at that time together with the item on archiveEmitter.
         */
        public static final class ArchiveSwipeListener
                extends SwipeRevealLayout.SimpleSwipeListener {
            public final MutableLiveData<SingleUseValue<Pair<Integer, FineUi>>> archiveEmitter;
            public final FineUi item;
            public final PaidViewHolder holder;
            public ArchiveSwipeListener(final MutableLiveData<SingleUseValue<Pair<Integer, FineUi>>> emitterArchive,
                                        final FineUi item, final PaidViewHolder holder) {
                this.archiveEmitter = emitterArchive;
                this.item = item;
                this.holder = holder;
            }

            @Override
            public void onOpened(SwipeRevealLayout view) {
                archiveEmitter.setValue(new SingleUseValue<Pair<Integer, FineUi>>(new Pair<>(holder.getBindingAdapterPosition(), item)));
            }
        }
    }

    /**
     * Unpaid fine row whose tint, pay button and status text depend on the response's pay state;
     * bind resets these every time because holders are recycled.
     */
    public static final class NotPaidViewHolder
            extends ResolutionViewHolder {
        public final static int DEFAULT_CODE = 0;

        public final ImageView icon;
        public final TextView title;
        public final TextView date;
        public final Button payButton;
        public final TextView endedPayText;
        /**
         * Created in the constructor with no looper argument, so it posts to the looper of the
         * thread that builds the holder; DecreeClickListener uses it to clear clickLocked after
         * its delay.
         */
        public final Handler uiHandler;

        public final MutableLiveData<SingleUseValue<FineUi>> showEmitter;
        public final MutableLiveData<SingleUseValue<FineUi>> payEmitter;

        // Set while an item click is being handled, to skip repeated clicks
        public boolean clickLocked;

        public NotPaidViewHolder(final View itemView, final MutableLiveData<SingleUseValue<FineUi>> show,
                                 final MutableLiveData<SingleUseValue<FineUi>> pay) {
            super(itemView);
            this.showEmitter = show;
            this.payEmitter = pay;
            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.decreeTitle);
            date = itemView.findViewById(R.id.decreeDate);
            payButton = itemView.findViewById(R.id.payButton);
            endedPayText = itemView.findViewById(R.id.endedPay);
            uiHandler = new Handler();
        }

        @Override
        public void bind(final FineUi resolutionItem) {
            icon.setBackground(resolutionItem.getTypeIcon(itemView.getResources()));
            // The amount goes into the title first; showStatus may overwrite it below.
            title.setText(resolutionItem.formatAmount(itemView.getResources()));
            ResolutionResponse responseItem = resolutionItem.resolutionObject;
            String vehiclePlate = responseItem == null ? null : responseItem.getVehiclePlate();
            if (vehiclePlate == null) {
                vehiclePlate = "";
            }
            String subtitle = vehiclePlate +
                    " • " +
                    DateUtils.reformatDate(responseItem == null
                            ? null
                            : responseItem.getViolationDate(), "dd MMMM yyyy");
            date.setText(subtitle);
            // Only the row tap is throttled through clickLocked, not the pay button. showStatus
            // may replace the pay listener below, and the next bind restores the real one here.
            itemView.setOnClickListener(new DecreeClickListener(this, resolutionItem, 0));
            payButton.setOnClickListener(new DecreeClickListener(this, resolutionItem, 1));
            // Visibilities and colours are reset before the state checks because a recycled holder
            // may still carry a hidden button, shown text or warning tint from a previous item.
            payButton.setVisibility(View.VISIBLE);
            endedPayText.setVisibility(View.GONE);
            payButton.setBackgroundTintList(ColorStateList.valueOf(
                    ContextCompat.getColor(itemView.getContext(), R.color.colorPrimary)));
            // Copying the title's colours undoes a days-left tint left on the text by a previous
            // item.
            endedPayText.setTextColor(title.getTextColors());
            // Appended after the number in pickDaysLeftColor's text; it falls back to empty when
            // the response or the value is missing.
            String days = responseItem == null ? "" :
                    responseItem.getDayAppend(itemView.getResources());
            if (days == null) {
                days = "";
            }
            // The nested checks pick one branch per state. States 2 and 3 colour by days left, 4
            // and 5 show the suspended or cancelled text, 9 shows the transferring text in light
            // red but keeps the pay button, and 10 shows the transferred text with a black icon
            // tint. Any other state, including null, keeps the primary defaults set above.
            Integer payState = responseItem == null ? null :
                    responseItem.getPayState();
            if (payState == null || payState != 2) {
                if (payState == null || payState != 3) {
                    if (payState == null || payState != 4) {
                        if (payState == null || payState != 5) {
                            if (payState == null || payState != 9) {
                                if (payState != null && payState == 10) {
                                    showStatus(android.R.color.black, R.string.transferred_to_ses);
                                }
                            } else {
                                // State 9 keeps the button visible and clickable but tints it and
                                // the icon light red, then shows the transferring text under the
                                // title.
                                ViewUtils.tintBackground(icon, R.id.background, R.color.lighterRed);
                                ColorStateList colorState = ColorStateList.valueOf(
                                        ContextCompat.getColor(itemView.getContext(), R.color.lighterRed));
                                payButton.setBackgroundTintList(colorState);
                                String text = itemView.getResources()
                                        .getString(R.string.transferring_to_ses);
                                endedPayText.setVisibility(View.VISIBLE);
                                endedPayText.setText(text);
                            }
                        } else {
                            showStatus(R.color.colorPrimary, R.string.resolution_cancelled_text);
                        }
                    } else {
                        showStatus(R.color.colorPrimary, R.string.resolution_suspended_text);
                    }
                } else {
                    // State 3 is handled exactly like state 2.
                    int daysLeft = pickDaysLeftColor(
                            responseItem == null ? null : responseItem.getPayStateDaysLeft(),
                            days
                    );
                    ViewUtils.tintBackground(icon, R.id.background, daysLeft);
                    ColorStateList colorState = ColorStateList
                            .valueOf(ContextCompat.getColor(itemView.getContext(), daysLeft));
                    payButton.setBackgroundTintList(colorState);
                    endedPayText.setTextColor(colorState);
                }
            } else {
                // The colour from pickDaysLeftColor tints the icon, the pay button and the days
                // text alike; pickDaysLeftColor also fills and shows that text when a count
                // exists.
                int daysLeft = pickDaysLeftColor(
                        responseItem == null ? null : responseItem.getPayStateDaysLeft(),
                        days
                );
                ViewUtils.tintBackground(icon, R.id.background, daysLeft);
                ColorStateList colorState = ColorStateList
                        .valueOf(ContextCompat.getColor(itemView.getContext(), daysLeft));
                payButton.setBackgroundTintList(colorState);
                endedPayText.setTextColor(colorState);
            }
        }

        /**
         * Turns the row into a status-only row: the title is replaced by the status text, the days
         * text is hidden, and the pay button is hidden and given the no-op listener. Both
         * arguments are resource ids, not resolved values.
         */
        public final void showStatus(@ColorRes int iconTint,
                                     @StringRes int text) {
            ViewUtils.tintBackground(icon, R.id.background, iconTint);
            String resolutionText = itemView.getResources()
                    .getString(text);
            endedPayText.setVisibility(View.GONE);
            title.setText(resolutionText);
            payButton.setVisibility(View.GONE);
            payButton.setOnClickListener(NoOpClickListener.noOp);
        }

        @ColorRes
        public final int pickDaysLeftColor(final Integer daysLeft, final String days) {
            int daysLeftColor = R.color.colorPrimary;
            if (daysLeft != null) {
                String middleText = itemView.getResources().getString(R.string.after_append) +
                        " " + daysLeft + " " + days;
                if (daysLeft >= 0 && daysLeft < 4) {
                    daysLeftColor = R.color.orange;
                }
                endedPayText.setText(middleText);
                endedPayText.setVisibility(View.VISIBLE);
            }
            return daysLeftColor;
        }
    }

    /**
     * Row hosting a horizontal nested list of transports; its inner list gets the adapter's shared
     * pool in onBindViewHolder.
     */
    public static final class TransportsViewHolder
            extends ResolutionViewHolder {

        public final MutableLiveData<SingleUseValue<TransportUi>> transportsEmitter;
        public final RecyclerView transportsList;

        public TransportsViewHolder(final View itemView,
                                    final MutableLiveData<SingleUseValue<TransportUi>> concrete) {
            super(itemView);
            this.transportsEmitter = concrete;
            transportsList = itemView.findViewById(R.id.transports);
        }

        @Override
        public void bind(final FineUi resolutionItem) {
            // A fresh adapter and layout manager are set on every bind, so nothing from a previous
            // item's list carries over. The item's transports are then copied into the adapter's
            // list before a full refresh.
            final TransportAdapter adapter = new TransportAdapter(transportsEmitter);
            transportsList.setLayoutManager(new LinearLayoutManager(itemView
                    .getContext(), RecyclerView.HORIZONTAL, false));
            transportsList.setHasFixedSize(true);
            transportsList.setAdapter(adapter);
            List<TransportUi> transports = resolutionItem.transports;
            adapter.items.clear();
            adapter.items.addAll(transports);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Row for a static layout; bind has nothing to fill.
     */
    public static final class WarningViewHolder
            extends ResolutionViewHolder {

        public WarningViewHolder(final View itemView) {
            super(itemView);
        }

        @Override
        public void bind(final FineUi resolutionItem) {

        }
    }
}
