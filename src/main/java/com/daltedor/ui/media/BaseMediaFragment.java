/*
 * Base class for the photo and video page fragments that empties its view map each time the
 * fragment's view is destroyed.
 */
package com.daltedor.ui.media;

import android.view.View;

import com.daltedor.ui.base.BaseFragment;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class BaseMediaFragment extends BaseFragment {
    public Map<Integer, View> viewCache = new LinkedHashMap();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearFindViewByIdCache();
    }

    @Override
    public void clearFindViewByIdCache() {
        this.viewCache.clear();
    }
}
