package app.listeners;

import android.view.View;

import app.fines2.TransportAdapter;
import app.ui.SingleUseValue;
import app.ui.TransportUi;

/**
 * Reports a tap on a transport card; a second tap within 2 s of the first is ignored.
 */
public final class TransportClickListener implements View.OnClickListener {
    public final TransportAdapter.TransportViewHolder holder;
    public final TransportUi transport;

    public TransportClickListener(TransportAdapter.TransportViewHolder holder, TransportUi transport) {
        this.holder = holder;
        this.transport = transport;
    }

    @Override
    public void onClick(View view) {
        if (holder.selected) {
            return;
        }
        holder.selected = true;
        holder.handler.postDelayed(() -> holder.selected = false, 2000L);
        holder.clicks.setValue(new SingleUseValue<>(transport));
    }
}
