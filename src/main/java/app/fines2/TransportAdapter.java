/*
 * RecyclerView adapter that shows one row per transport, with its plate and document or its local
 * name, and an icon loaded by Glide. The items list starts empty and is filled by the owner, which
 * must notify the adapter itself. Every view holder shares the adapter's clickEvents LiveData, and
 * each bind installs a TransportClickListener for that row's transport.
 */
package app.fines2;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.listeners.TransportClickListener;
import app.ui.SingleUseValue;
import app.ui.TransportUi;

import ua.mvs.vfx.R;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;

public final class TransportAdapter extends RecyclerView.Adapter<TransportAdapter.TransportViewHolder> {

    public final MutableLiveData<SingleUseValue<TransportUi>> clickEvents;
    public final List<TransportUi> items;

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(TransportViewHolder transportViewHolder, int position) {

        TransportUi transportUi = this.items.get(position);

        transportViewHolder.numberView.setText(transportUi.vehiclePlate);
        transportViewHolder.docView.setText(transportUi.document);

        String str = transportUi.iconUriLocal;

        BaseRequestOptions request;

        // A non-empty local icon path takes priority over the remote URL; a null or empty path
        // falls back to the URL.
        if (str != null && str.length() != 0) {

            RequestManager requestManager = Glide.with(transportViewHolder.itemView);
            String str2 = transportUi.iconUriLocal;

            File file = new File(str2);

            // use the locally stored icon file as the request model
            RequestBuilder builder = requestManager.asDrawable().load(file);
            // Memory and disk caching are both turned off for the local file, so a file rewritten
            // at the same path is read again on each bind instead of being served from cache.
            request = builder.centerCrop().skipMemoryCache(true).circleCrop().diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.ic_default_car);

        } else {

            RequestManager requestManager = Glide.with(transportViewHolder.itemView);
            // A remote icon is cached on disk in every form, and the default car drawable stands
            // in while it loads and when loading fails.
            request = requestManager.load(transportUi.iconUrl).diskCacheStrategy(DiskCacheStrategy.ALL);
            request = request.placeholder(R.drawable.ic_default_car).error(R.drawable.ic_default_car);
        }

        ((RequestBuilder) request).into(transportViewHolder.logoView);

        // Visibility is set in both branches because recycled holders keep the state of the row
        // they showed before; a transport with a local name shows only that name.
        if (transportUi.nameLocal != null && transportUi.nameLocal.length() != 0) {

            transportViewHolder.numberView.setVisibility(View.GONE);
            transportViewHolder.docView.setVisibility(View.GONE);
            transportViewHolder.nameView.setVisibility(View.VISIBLE);
            transportViewHolder.nameView.setText(transportUi.nameLocal);

        } else {

            transportViewHolder.numberView.setVisibility(View.VISIBLE);
            transportViewHolder.docView.setVisibility(View.VISIBLE);
            transportViewHolder.nameView.setVisibility(View.GONE);
        }

        // A new listener is set on each bind, so a recycled row never reports the transport it
        // showed earlier.
        transportViewHolder.itemView.setOnClickListener(new TransportClickListener(transportViewHolder, transportUi));
    }

    @Override
    public TransportViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        final View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.transport_item_layout_2, viewGroup, false);

        return new TransportViewHolder(inflate, this.clickEvents);
    }

    public TransportAdapter(final MutableLiveData<SingleUseValue<TransportUi>> clickEvents) {

        this.clickEvents = clickEvents;
        final ArrayList items = new ArrayList();

        this.items = (List<TransportUi>) items;
    }


    /**
     * Looks up the row's four views once at creation, so binding only sets their content.
     */
    public static final class TransportViewHolder extends RecyclerView.ViewHolder {

        public final MutableLiveData<SingleUseValue<TransportUi>> clicks;
        public final TextView docView;
        public final TextView nameView;
        public final Handler handler;
        public final ImageView logoView;
        public boolean selected;
        public final TextView numberView;

        public static final int VIEW_TYPE = 0;

        public TransportViewHolder(final View view, final MutableLiveData<SingleUseValue<TransportUi>> clicks) {
            super(view);
            this.clicks = clicks;

            // The no-argument Handler is tied to the Looper of the thread that builds the holder,
            // which here is the thread running onCreateViewHolder.
            Handler handler = new Handler();
            this.handler = handler;

            final View viewById = view.findViewById(R.id.transportLogo);
            this.logoView = (ImageView) viewById;

            final View viewById2 = view.findViewById(R.id.transportNumber);
            this.numberView = (TextView) viewById2;

            final View viewById3 = view.findViewById(R.id.transportDoc);
            this.docView = (TextView) viewById3;

            final View viewById4 = view.findViewById(R.id.transportName);
            this.nameView = (TextView) viewById4;
        }
    }
}
