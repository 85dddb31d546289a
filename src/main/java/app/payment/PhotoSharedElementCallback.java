/*
 * During a shared element transition, maps the first transition name to the photo view of the
 * receipt list item at the position held in MediaFileSaver.retryCount.
 */
package app.payment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.daltedor.ui.payment.PaymentFragment;

import java.util.List;
import java.util.Map;

import app.parser.MediaFileSaver;

import androidx.core.app.SharedElementCallback;

import ua.mvs.vfx.R;

public final class PhotoSharedElementCallback extends SharedElementCallback {
    public final PaymentFragment fragment;

    @Override
    public void onMapSharedElements(List<String> list, Map<String, View> map) {
        RecyclerView.ViewHolder holder = fragment.getCheckImageView().findViewHolderForAdapterPosition(MediaFileSaver.retryCount);
        // If that item is not laid out, the map is left unchanged; otherwise the list must hold at
        // least one name.
        if (holder == null) {
            return;
        }
        map.put(list.get(0), holder.itemView.findViewById(R.id.photo));
    }

    public PhotoSharedElementCallback(PaymentFragment paymentFragment) {
        super();
        this.fragment = paymentFragment;
    }
}
