/*
 * Shows one photo from the "photo_media" argument in a zoomable PhotoView, loaded by Glide from
 * its URL or, when the URL is empty, from its byte array. The view takes the "photo_transition"
 * argument as its transition name so it can take part in the pager's shared-element transition.
 * Glide load events go to GlideLoadListener, and swipe-back gestures on the enclosing
 * SwipeBackLayout go to SwipeBackListener.
 */
package com.daltedor.ui.media;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.daltedor.domain.models.http.MediaResponse;
import com.daltedor.utils.ui.SwipeBackLayout;

import mediaview.GlideLoadListener;

import listeners.SwipeBackListener;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import ua.mvs.vfx.R;

public final class PhotoFragment extends BaseMediaFragment {
    public static final int DEFAULT_INDEX = 0;
    /**
     * Shadows the inherited viewCache; the clearFindViewByIdCache override below clears this map,
     * not the base class's.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        Bundle bundle2 = getArguments();
        MediaResponse media = bundle2 == null ? null : (MediaResponse) bundle2.getParcelable("photo_media");
        Bundle bundle3 = getArguments();
        String string = bundle3 == null ? null : bundle3.getString("photo_transition");
        View viewFindViewById = view.findViewById(R.id.detailImage);
        PhotoView photoView = (PhotoView) viewFindViewById;
        SwipeBackLayout swipeBackLayoutFindViewById = (SwipeBackLayout) view.findViewById(R.id.photoParent);
        photoView.setAlpha(1.0f);
        photoView.setTransitionName(string);
        if (media != null) {
            // Load from the URL when there is one, otherwise from the raw bytes
            Serializable source = TextUtils.isEmpty(media.getUrl()) ? (Serializable) media.getByteArray() : media.getUrl();
            Context context = getContext();
            // getContext returns null when the fragment is detached; then nothing is loaded, but
            // the swipe listener is still set.
            if (context != null) {
                Glide.with(context).asDrawable().load(source).listener(new GlideLoadListener(this)).into(photoView);
            }
        }
        swipeBackLayoutFindViewById.setOnSwipeBackListener(new SwipeBackListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_photo_view, viewGroup, false);
    }

    @Override
    public void clearFindViewByIdCache() {
        this.viewCache.clear();
    }

    @Override
    public void onDestroyView() {
        // super.onDestroyView already calls the overridden clearFindViewByIdCache, so the map is
        // cleared twice; clearing an empty map has no effect.
        super.onDestroyView();
        clearFindViewByIdCache();
    }
}
